/*
 * Lets a signed-in user raise a support ticket using two requests. onCreate binds the progress bar
 * and calls initializeTicket, which posts the stored user id. When the reply carries data, it
 * shows a CreateTicketFragment with that data as its "data" argument. The fragment hands the
 * filled form to onSubmit, and createTicket posts the ticket with the stored user id and email
 * while a modal progress dialog is shown. On status 200 the server message goes back to the caller
 * as the "name" extra with RESULT_OK and the screen finishes. Other statuses show the message and
 * leave the form open.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.CreateTicketFragment;
import com.sellerel.model.Response;
import com.sellerel.model.tickets.NewTicketDataResponse;
import com.sellerel.model.tickets.NewTicketInitDataResponse;
import com.sellerel.model.tickets.NewTicketInitResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketCreateActivity extends AppCompatActivity
        implements CreateTicketFragment.TicketSubmitListener {

    /**
     * Set from the initialisation reply and handed to the fragment. It stays null until that reply
     * arrives.
     */
    private NewTicketInitDataResponse ticketInitData;
    /**
     * Created on the first call to showProgress and reused on later calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Visible while the initialisation request is running.
     */
    private ProgressBar actionProgressBar;

    private void setProgressVisibility(int visibility) {
        actionProgressBar.setVisibility(visibility);
    }

    /**
     * courseName is used only in the analytics event and is never sent to the server. courseCat is
     * sent as courseId.
     */
    private void createTicket(final String categoryName, final String courseName, final String courseCat, String title, String detail) {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.learnify.example/api/2.0/createTicket",
                buildCreateTicketJson(categoryName, courseCat, title, detail),
                NewTicketDataResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // The dialog is dismissed before the null checks, so it closes even when
                        // the reply is empty.
                        progressDialog.dismiss();
                        NewTicketDataResponse result = (NewTicketDataResponse) response;
                        if (result != null) {

                            if (result.getData() != null) {
                                if (result.getData().getStatus() == 200) {
                                    HashMap<String, Object> values = new HashMap<>();
                                    values.put("Course Name", courseName);
                                    values.put("Category", categoryName);

                                    AppUtils.pushActivityEvent(TicketCreateActivity.this, "Support Ticket Raised", values);

                                    // The caller reading this activity's result receives the
                                    // server message under "name".
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("name", result.getData().getMessage());
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                } else {
                                    ToastHelper.show(TicketCreateActivity.this, result.getData().getMessage());
                                }
                            }

                        }
                    }
                });
    }

    /**
     * A missing user id becomes an empty string, so the userId key is always present.
     */
    private JSONObject buildUserIdJson() {
        JSONObject params = new JSONObject();
        try {
            String userId = EncryptedPrefs.getString(TicketCreateActivity.this, "edureka", "userId", "");
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * datatype is fixed to "s-tech". Title and detail are sent as given, without trimming, and a
     * missing user id or email is sent as an empty string.
     */
    private JSONObject buildCreateTicketJson(String categoryName, String courseCat, String title, String detail) {
        JSONObject params = new JSONObject();
        try {
            String userId = EncryptedPrefs.getString(TicketCreateActivity.this, "edureka", "userId", "");
            String userEmail = EncryptedPrefs.getString(TicketCreateActivity.this, "edureka", "email", "");
            params.put("userId", userId);
            params.put("email", userEmail);
            params.put("courseId", courseCat);
            params.put("datatype", "s-tech");
            params.put("title", title);
            params.put("question_desc", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The progress bar is hidden only when the reply has data. A null reply or null data leaves it
     * visible and shows no fragment.
     */
    private void initializeTicket() {
        setProgressVisibility(View.VISIBLE);
        ApiRequestHelper.sendRequest(this, "https://www.learnify.example/api/1.0/initailizeNewTicket", buildUserIdJson(),
                NewTicketInitResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                NewTicketInitResponse result = (NewTicketInitResponse) response;
                if (result != null && result.getData() != null) {
                    ticketInitData = result.getData();

                    // Show Create Ticket Fragment
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", ticketInitData);
                    showFragment(new CreateTicketFragment(), bundle);

                    setProgressVisibility(View.GONE);
                }
            }
        });
    }

    private void bindViews() {
        actionProgressBar = (ProgressBar) findViewById(R.id.pbProgressAction);
    }

    /**
     * A fragment that is already added is skipped. Its simple class name is used as both the back
     * stack name and the tag. Container 0 means the layout's container view when that view exists;
     * otherwise 0 is passed straight to replace.
     */
    public void showFragmentInContainer(Fragment fragment, int container, Bundle bundle, boolean addToBackstack) {
        if (fragment != null) {
            // Don't show fragment if already displayed
            if (!fragment.isAdded()) {
                // Add the bundle to Fragment's arguments
                fragment.setArguments(bundle);
                // Add fragment to the container
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (addToBackstack) {
                    trans.addToBackStack(fragment.getClass().getSimpleName());
                }
                Log.e("TicketCreateActivity","Fragment TAG given->" + fragment.getClass().getSimpleName());
                if(container == 0 && findViewById(R.id.container)!=null) {
                    trans.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
                } else {
                    trans.replace(container, fragment, fragment.getClass().getSimpleName());
                }
                // commitAllowingStateLoss lets the commit go through after state has been saved,
                // for example when the initialisation reply arrives while the activity is stopped.
                // That fragment change may then be missing after a restore.
                trans.commitAllowingStateLoss();
            }
        }
    }

    /**
     * No back stack entry is added, so pressing back leaves the activity rather than removing the
     * fragment.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        showFragmentInContainer(fragment, 0, bundle, false);
    }

    /**
     * Does nothing once the activity is finishing. The dialog cannot be cancelled. Its key
     * listener consumes the search and camera keys and returns false for every other key, which
     * lets those keys through.
     */
    public void showProgress(String message) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA)
                            return true;
                        return false;
                    }
                });
            }

            progressDialog.setMessage(message);

            // When the dialog is already showing, only its message changes, so repeated calls
            // never stack dialogs.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Reorders the fragment's values into createTicket's parameter order: categoryName,
     * courseName, then courseCat.
     */
    @Override
    public void onSubmit(String courseCat, String courseName, String categoryName, String title, String detail) {
        createTicket(categoryName, courseName, courseCat, title, detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_create);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + getString(R.string.title_raise_a_ticket) + "</b>"));
        bindViews();
        initializeTicket();
        AppUtils.trackScreen(this, "Create Forum Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
