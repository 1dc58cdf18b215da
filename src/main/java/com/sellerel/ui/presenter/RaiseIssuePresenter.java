/*
 * Runs the floating raise-issue button and its form. The constructor finds the button, overlay and
 * query card through RaiseIssueView, registers itself as their touch and click listener, and reads
 * course, module and unit ids from the argument Bundle. Dragging moves the button vertically
 * inside the overlay, a tap opens the form, and a touch on the overlay hides the card and
 * keyboard. submitIssue checks the description length, posts it as JSON with the stored ids, and
 * on success records an analytics event and reopens the form.
 */
package com.sellerel.ui.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.VideoPlayer.VideoModuleDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.quiz.RaiseQueryModule;
import com.sellerel.dnd.BasePresenter;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.EncryptedPrefs;

public class RaiseIssuePresenter extends BasePresenter implements View.OnTouchListener, View.OnClickListener {

    RelativeLayout fabLayout;
    RelativeLayout overlay;
    private final ImageView raiseButton;
    /**
     * Card holding the form; it consumes every touch on it and is hidden when the overlay is
     * touched.
     */
    CardView queryWidget;
    RaiseIssueView view;
    Bundle args;

    private String from;
    private String unitId;
    private String courseName;
    private String courseId;
    private String moduleId;
    private Context context;


    /**
     * The view must already contain the looked-up views, since each is cast and given a listener
     * right away; arguments are read after the listeners are set.
     */
    public RaiseIssuePresenter(RaiseIssueView view, Bundle args, Context context) {
        this.view = view;
        fabLayout = (RelativeLayout) view.findViewById(R.id.raise_issue_fab_layout);
        overlay = (RelativeLayout) view.findViewById(R.id.fragment_overlay);
        raiseButton = (ImageView) view.findViewById(R.id.raise_issue_btn);
        queryWidget = (CardView) view.findViewById(R.id.raise_query_widget);
        RelativeLayout raiseIssueWidgetParent = (RelativeLayout) view.findViewById(R.id.raise_issue_widget_parent);

        // The button gets both listeners: onTouch handles drags and returns false for it, leaving
        // taps to onClick.
        raiseButton.setOnTouchListener(this);
        raiseButton.setOnClickListener(this);
        overlay.setOnTouchListener(this);
        queryWidget.setOnTouchListener(this);
        this.args = args;
        this.context = context;
        loadArguments();
    }

    private void loadArguments() {
        from = this.args.getString("from");
        courseId = this.args.getString("course_id");
        // from may be absent here. Offline content supplies a Module parcelable with a string id;
        // otherwise the int module_id is turned into a string, "0" when missing.
        if (from != null && from.equals("from-offline-content")) {
            Module module = this.args.getParcelable("data");
            moduleId = module.getId();
        } else {
            moduleId = "" + this.args.getInt("module_id");
        }
        unitId = this.args.getString("unit_id");
        courseName = this.args.getString("course_name");
        courseId = this.args.getString("course_id");
    }

    /**
     * Builds the body from its parameters, not the fields. Newlines in the message become spaces,
     * so two lines arrive as one, and browser_version is the SDK level as text; a JSONException is
     * only printed and the object built so far is returned.
     */
    private JSONObject buildIssueJson(String msg, String type, String courseId, String unitId, String moduleId) {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courseId);
            json.put("module_id", moduleId);
            json.put("unit_id", unitId);
            json.put("browser", "Android");
            json.put("browser_version", "" + Build.VERSION.SDK_INT);
            json.put("description", msg.replaceAll("\n", " "));
            json.put("device", "Android");
            json.put("filename", "");
            json.put("issue_type", type);
            json.put("point_of_doubt", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hides and then shows the button through the view.
     */
    public void resetWidget() {
        view.hideFab();
        view.showFab();
    }

    public interface RaiseIssueView {

        String getDescription();

        void showMessage(String message, int messagetype);

        String getIssueType();

        View findViewById(int id);

        void closeForm();

        void showFab();

        void hideFab();
        void openForm();
    }


    /**
     * Changes only the module and unit ids sent with the next issue; moduleIndex must be a valid
     * index into the unit's modules.
     */
    public void setUnitDetails(UnitDetails unit, int moduleIndex) {
        VideoModuleDetails module = unit.getModules().get(moduleIndex);
        moduleId = "" + module.getId();
        unitId = "" + unit.getId();
    }

    /**
     * Adds the stored email and mobile, null when absent, to the course, module and unit details
     * and pushes them as one event.
     */
    public void trackQuery(String courseId, String courseName, String unitId, Context context, String module_id) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("Course title", courseName);
        actions.put("Course id", courseId);
        actions.put("Module id", module_id);
        actions.put("Unit id", unitId);


        String email = EncryptedPrefs.getString(context, "edureka", "email", null);
        String mobile = EncryptedPrefs.getString(context, "edureka", "mobile", null);
        actions.put("Email id", email);
        actions.put("Mobile", mobile);
        AppUtils.pushEvent(context, "Drop Us a Query", actions);

    }

    public void submitIssue() {

        String description = view.getDescription();

        String issueType = view.getIssueType();

        // Descriptions under 10 characters are rejected without a request, so a nine-character
        // text gets message type 1, the same type used for server and network errors, while the
        // progress note uses type 0.
        if (description.length() >= 10) {
            view.showMessage("submitting issue ...", 0);
            String url = "https://api-lms.learning-portal.example/" + "raise-an-issue";
            JSONObject object = buildIssueJson(description, issueType, courseId, unitId, moduleId);
            ApiRequestHelper.sendSimpleRequest(context, url, object, RaiseQueryModule.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    RaiseQueryModule rq = (RaiseQueryModule) response;
                    // Only code 200 counts as success: it tracks the query and closes then reopens
                    // the form; any other code shows the server's message.
                    if (rq.getCode() == 200) {
                        trackQuery(courseId, courseName, unitId, context, moduleId);
                        view.closeForm();
                        view.openForm();
                    } else {
                        view.showMessage(rq.getMessage(), 1);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows the generic error string.
                    view.showMessage(context.getResources().getString(R.string.error_general), 1);
                }
            });
        } else {
            view.showMessage("Enter atleast 10 charcters", 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the raise button is handled: it opens the form and hides the button.
        switch (id) {
            case R.id.raise_issue_btn:
                Log.d(RaiseIssuePresenter.class.getName(), "raise a issue btn clicked");
                view.openForm();
                view.hideFab();
                break;

            default:
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, matching getLocationOnScreen used for the
        // overlay below.
        int x_cord = (int) event.getRawX();
        int y_cord = (int) event.getRawY();

        switch (v.getId()) {
            case R.id.raise_issue_btn:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        int[] location = new int[2];
                        overlay.getLocationOnScreen(location);
                        // A move is ignored when the finger is within 60 dp of the overlay's top
                        // or below its bottom minus the button height, which keeps the button
                        // inside the overlay.
                        if (y_cord < (location[1] + ChipsDimens.dpToPx(60)) || y_cord > (location[1] + overlay.getHeight() - raiseButton.getHeight())) {
                            Log.d(RaiseIssuePresenter.class.getSimpleName(), "view might go out of boundaries");
                            break;
                        }
                        Log.d(RaiseIssuePresenter.class.getSimpleName(), "Redrawing the view");
                        // Places the button above the finger relative to the overlay's top: with
                        // the overlay at y 100, the finger at 500 and a 48 pixel button, the
                        // margin is 352. ALIGN_PARENT_BOTTOM is removed and bottomMargin zeroed so
                        // only topMargin positions it.
                        layoutParams.topMargin = y_cord - location[1] - v.getHeight();
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.bottomMargin = 0;
                        raiseButton.setLayoutParams(layoutParams);
                        fabLayout.invalidate();
                        break;
                }
                break;

            case R.id.fragment_overlay:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // INVISIBLE hides the card but keeps its layout space; the keyboard is
                        // closed for this window and returning false leaves the touch unconsumed.
                        queryWidget.setVisibility(View.INVISIBLE);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                }
                break;
            case R.id.raise_query_widget:
                // Every action on the card is consumed, so touches on it are not handled by views
                // beneath it.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    default:
                        return true;
                }
        }
        return false;
    }
}
