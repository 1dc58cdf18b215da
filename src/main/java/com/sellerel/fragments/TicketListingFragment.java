/*
 * Shows the user's support tickets, open or closed depending on a header switch, in a paged list
 * fetched from the tickets API ten at a time. onResume and every switch change reload page 1,
 * which replaces the list and installs a scroll listener that fetches further pages and appends
 * them to the same list the adapter holds. Reopening a ticket posts a reply flagged as a reopen
 * and, on success, drops the ticket from the local list. A modal progress dialog covers first-page
 * loads and reopen requests, while later pages show a footer spinner. The floating button hands
 * support off to the React Native side through a device event.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;
import com.sellerel.adapters.TicketAdapter;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.tickets.TicketDetail;
import com.sellerel.model.tickets.TicketReplyResponse;
import com.sellerel.model.tickets.TicketsResponse;
import com.sellerel.ticket.TicketType;
import com.sellerel.ui.widgets.DividerItemDecoration;
import com.sellerel.ui.widgets.EndlessScrollListener;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.helpers.ToastHelper;
import app.prefs.EncryptedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketListingFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TicketAdapter.ReopenListener {
    private static final String TAG = "TicketListingFragment";
    private RelativeLayout parentLayout;
    private View footerLayout, headerLayout;
    private RecyclerView recyclerView;
    private TicketAdapter ticketAdapter;
    private TextView errorText, statusText;
    private ProgressBar footerProgress;
    private SwitchCompat ticketSwitch;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is passed to each new adapter, so later pages only need to be
     * appended here and the adapter notified.
     */
    private List<TicketDetail> tickets = new ArrayList<>();
    /**
     * Created lazily by showProgress and reused for every later request.
     */
    private ProgressDialog progressDialog;

    public TicketListingFragment() {
        // Required empty public constructor
    }

    private void sendSupportEvent() {
        // If React Native is running, the event is emitted at once. Otherwise a listener emits it
        // when the context finishes initializing and then unregisters itself, so it fires only
        // once.
        final ReactNativeHost reactNativeHost = ((EdurekaApp) getActivity().getApplication()).getReactNativeHost();

        final ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();

        final ReactApplicationContext context = (ReactApplicationContext) reactInstanceManager.getCurrentReactContext();
        try {
            if (context != null) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("Download_Offline", "Support");
            } else {
                reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext receivedContext) {
                        receivedContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("Download_Offline", "Support");
                        reactInstanceManager.removeReactInstanceEventListener(this);
                    }

                });
            }
        } catch (Exception e) {
            // A failure to emit is only logged and is not shown to the user.
            Log.e("VideoPlayerActivity", e.getMessage());
        }
    }

    /**
     * The ticket type is read from the switch when the request is built, so a reload after a
     * toggle asks for the new type. A missing userId is sent as an empty string.
     */
    private JSONObject buildTicketsRequest(int pageNumber, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", EncryptedPrefs.getString(getActivity(), "edureka", "userId", ""));
            json.put("page", pageNumber);
            json.put("limit", pageSize);
            json.put("ticketType", currentTicketType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The reply carries fixed text and reopen set to "1", and questionid names the ticket being
     * reopened.
     */
    private JSONObject buildReplyRequest(String ticketId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", EncryptedPrefs.getString(getActivity(), "edureka", "userId", ""));
            json.put("email", EncryptedPrefs.getString(getActivity(), "edureka", "email", ""));
            json.put("content", "You have reopened the ticket");
            json.put("questionid", ticketId);
            json.put("reopen", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String currentTicketType() {
        // A checked switch means closed tickets and an unchecked one means open tickets. The same
        // rule picks the empty-list and status texts.
        if (ticketSwitch.isChecked()) {
            return TicketType.CLOSE_TICKETS.getName();
        } else {
            return TicketType.OPEN_TICKETS.getName();
        }
    }

    private void bindViews(View v) {
        // The status text and the switch are looked up inside the header view, so the header must
        // be found first.
        headerLayout = v.findViewById(R.id.ll_header);
        statusText = (TextView) headerLayout.findViewById(R.id.txt_switcher_status);
        ticketSwitch = (SwitchCompat) headerLayout.findViewById(R.id.switch_ticket);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        footerLayout = v.findViewById(R.id.layout_footer);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.pbFooterLoading);
        parentLayout = (RelativeLayout) v.findViewById(R.id.layout_parent);
        errorText = (TextView) v.findViewById(R.id.txt_error);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_divider));
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // Registered after the layout manager and adapter setup, so any toggle that follows finds
        // the list ready to reload.
        ticketSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Page 1 builds a new adapter and a scroll listener that replaces the previous one. Its
     * onLoadMore asks for pages of 10, the same size as the first page.
     */
    private void showTickets(List<TicketDetail> wrappers, int page) {
        // Page 1 replaces everything. For example, loading page 1 with 10 items and then page 2
        // with 4 leaves 14 items in the shared list.
        if (page == 1) {
            tickets.clear();
            tickets.addAll(wrappers);

            ticketAdapter = new TicketAdapter(this, getActivity(), tickets);
            recyclerView.setAdapter(ticketAdapter);
            // The old scroll listener is removed before the new one is added, so only one listener
            // can trigger page loads after each reload.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    loadTickets(currentPage, 10);
                    Log.e(TAG, "onLoadMore position===" + currentPage);
                }
            });
        } else {
            setFooterVisibility(View.GONE);
            tickets.addAll(wrappers);
            ticketAdapter.notifyDataSetChanged();
        }
        ticketAdapter.setStatus(currentTicketType());

        Log.d(TAG, "List size=>" + wrappers.size());
        // The empty message depends on the whole list, not on this page, so an empty later page
        // does not show it.
        if (tickets.size() == 0) {
            setEmptyVisibility(View.VISIBLE);
        } else {
            setEmptyVisibility(View.GONE);
        }
    }

    private void removeTicket(String ticketId) {
        for (TicketDetail ticketDetail : tickets) {
            // Ticket ids are matched case-insensitively. The loop breaks right after removing, so
            // the for-each iterator is never advanced over the changed list.
            if (ticketDetail.getQaQuestion().getPostid().equalsIgnoreCase(ticketId)) {
                tickets.remove(ticketDetail);
                ticketAdapter.notifyDataSetChanged();
                // After a local removal the count comes from the list size, formatted with the
                // closed-ticket string.
                setStatusText(String.format(getString(R.string.close_ticket), String.valueOf(tickets.size())));
                break;
            }
        }
    }

    private void setEmptyVisibility(int visibility) {
        errorText.setVisibility(visibility);
        // The message text follows the switch state even when the view is being hidden.
        if (ticketSwitch.isChecked()) {
            errorText.setText(getString(R.string.no_close_ticket));
        } else {
            errorText.setText(getString(R.string.no_open_ticket));
        }
    }

    private void setFooterVisibility(int visibility) {
        footerLayout.setVisibility(visibility);
        footerProgress.setVisibility(visibility);
    }

    private void setStatusText(String text) {
        statusText.setText(text);
        // The header is hidden until the first status text arrives, and it stays visible after
        // that.
        if (headerLayout.getVisibility() != View.VISIBLE) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleTicketsResponse(TicketsResponse response, int page) {
        showTickets(response.getData().getTicketDetails().getTicketDetails(), page);
        if (ticketSwitch.isChecked()) {
            // The header count comes from the server's open or closed total, not from the number
            // of items loaded so far.
            setStatusText(String.format(getString(R.string.close_ticket), String.valueOf(response.getData().getTicketDetails().getCloseCount())));
        } else {
            setStatusText(String.format(getString(R.string.open_ticket), String.valueOf(response.getData().getTicketDetails().getOpenCount())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ticket_listing, container, false);
        // All views and listeners are bound here. The first request comes from onResume, which
        // runs after the view exists.
        bindViews(view);
        return view;
    }

    @Override
    public void onReopen(final String ticketId) {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(getActivity(), "https://www.skillhub.example/api/2.0/replyTicket",
                buildReplyRequest(ticketId),
                TicketReplyResponse.class, new ResponseCallback() {

                    @Override
                    public void onResponse(Response resp) {
                        // The dialog is dismissed before the response is checked, so a null
                        // response only ends the wait.
                        hideProgressDialog();
                        TicketReplyResponse response = (TicketReplyResponse) resp;
                        if (response != null) {
                            // Only status 200 counts as success, which removes the ticket locally
                            // and shows a success snackbar. Any other status with data shows the
                            // server's message as a toast.
                            if (response.getData() != null && response.getData().getStatus().intValue() == 200) {
                                removeTicket(ticketId);
                                AppUtils.showSnackbar(getActivity(), parentLayout,
                                        response.getData().getMessage(),
                                        R.color.snack_bar_success, -1, R.drawable.success);
                            } else if (response.getData() != null) {
                                ToastHelper.showToast(getActivity(), response.getData().getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, which also refreshes the list after returning
        // from another screen.
        loadTickets(1, 10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Page 1 shows the modal dialog and later pages show the footer spinner. For example,
     * loadTickets(3, 10) shows the footer and requests page 3 with limit 10.
     */
    public void loadTickets(final int page, int pageSize) {
        if (page == 1) {
            showProgress(getString(R.string.please_wait));
        } else {
            setFooterVisibility(View.VISIBLE);
        }
        ApiRequestHelper.sendRequest(getActivity(), "https://www.skillhub.example/api/1.0/fetchTickets",
                buildTicketsRequest(page, pageSize), TicketsResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response resp) {
                        // Both loading indicators are hidden before the response is examined,
                        // whichever one was shown.
                        hideProgressDialog();
                        setFooterVisibility(View.GONE);
                        TicketsResponse response = (TicketsResponse) resp;
                        if (response != null) {
                            // Any status other than 400 is handled as a success. A 400 shows a
                            // general error toast, and a missing body or missing data does nothing
                            // more.
                            if (response.getData() != null
                                    && response.getData().getStatus().intValue() != 400) {
                                handleTicketsResponse(response, page);
                            } else if (response.getData() != null) {
                                if (response.getData().getStatus() == 400) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.error_general));
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The reload is started first. Its request reads the switch, which already holds the new
        // state.
        loadTickets(1, 10);
        if (b) {
            AppUtils.trackEvent(getActivity(), "Community Screen", "Toggle Switch Ticket", "Type : Closed Ticket");
            ToastHelper.showToast(getActivity(), getString(R.string.switching_close_tickets));
        } else {
            AppUtils.trackEvent(getActivity(), "Community Screen", "Toggle Switch Ticket", "Type : Open Ticket");
            ToastHelper.showToast(getActivity(), getString(R.string.switching_open_tickets));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                sendSupportEvent();
                break;
        }
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK shows the open list again, reloads it and uses the
        // returned "name" extra as the snackbar text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "onActivityResult for CeateTicket");
            ticketSwitch.setChecked(false);
            loadTickets(1, 10);
            AppUtils.showSnackbar(getActivity(), parentLayout,
                    data.getStringExtra("name"),
                    R.color.snack_bar_success, -1, R.drawable.success);
        } else {
            Log.i(TAG, "onActivityResult for ticketsDetails");
            // For any other result, a returned ticket_id is removed only while closed tickets are
            // shown and intent data is present.
            if (ticketSwitch.isChecked() && data != null) {
                removeTicket(data.getStringExtra("ticket_id"));
            }
        }
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            // The title bar is dropped and back presses do not close the dialog, so only
            // hideProgressDialog ends it.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes the camera and search keys while the dialog is up.
                    // Other keys return false and are handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_CAMERA
                            || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // The message is updated on each call, and show is skipped when the dialog is already
        // visible, so back-to-back requests share one dialog.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

}
