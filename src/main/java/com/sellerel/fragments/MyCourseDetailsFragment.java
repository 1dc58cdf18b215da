/*
 * Shows the details of one enrolled course. onCreateView reads the course id and icon URL from the
 * fragment arguments, starts the referral and course-details requests, and wires the feedback
 * button. The course-details callback stores lmsDetails, course, webinarInfo, locale and
 * feedbackEnabled, using the live response or else a cached copy parsed with Gson, and
 * showCourseDetails renders those fields into the pager, header, webinar row and feedback strip.
 * The referral callback stores referralCode, and the share menu item opens a custom app-picker
 * dialog only once both course and referralCode are set. The feedback button starts a course
 * screen for a result, and a result code of 33 hides the feedback strip.
 */
package com.sellerel.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.edureka.app.R;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.mycoursedetails.LmsDetails;
import com.sellerel.model.mycoursedetails.LmsResponse;
import com.sellerel.model.mycoursedetails.WebinarInfo;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.refferral.RedeemDataResponse;
import com.sellerel.ui.activities.CommonFragmentActivity;
import com.sellerel.ui.widgets.PagerSlidingTabStrip;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.CircleTransform;
import com.sellerel.adapters.LmsPagerAdapter;
import com.sellerel.adapters.ShareAppAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseDetailsFragment extends BaseFragment {

    /**
     * Tabs for the LMS pager; stays null until a live or cached course-details response arrives,
     * and that null check decides whether showCourseDetails builds the pager.
     */
    private ArrayList<LmsDetails> lmsDetails;
    private Course course;
    private WebinarInfo webinarInfo;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private LmsPagerAdapter pagerAdapter;
    private TextView courseName;
    private TextView courseStatus;
    private ProgressBar progressBar;
    private View rootView;
    private ImageView courseImage;
    private TextView joinText;
    private Button joinButton;
    /**
     * Three states: null leaves the feedback strip's layout visibility untouched, TRUE shows the
     * strip and FALSE hides it.
     */
    private Boolean feedbackEnabled;
    private LinearLayout feedbackStrip;
    private Button feedbackButton;
    private View joinLayout;
    private String referralCode;
    /**
     * Taken from the "course_id" argument; it is sent in the request body, appended to the cache
     * key and passed to the course screen.
     */
    private String courseId;
    private String shareText;
    /**
     * Empty string when the response carries no locale info; it is handed to the pager adapter.
     */
    private String locale;

    /**
     * Renders whatever the fetch callback stored. Each section checks its own field, so a response
     * with only some parts still updates the rest. The pager block reads course fields, so it
     * relies on course being set whenever lmsDetails is.
     */
    private void showCourseDetails() {
        if (lmsDetails != null) {
            pagerAdapter = new LmsPagerAdapter(getActivity(), getChildFragmentManager(), lmsDetails, course.getCourseId(), course.getCourseName(), locale, course.getIconUrl(), course.getNextBatch());
            pager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(pager);
            // Keeps every tab's page alive: with 4 tabs the limit is 4, so swiping between them
            // never destroys a page.
            pager.setOffscreenPageLimit(lmsDetails.size());
            pager.setCurrentItem(0, true);
        }

        if (course != null) {
            courseName.setText(Html.fromHtml(course.getCourseName()));
            // A strength of 40 gives "40% " followed by the complete string, and sets the bar's
            // progress to 40.
            courseStatus.setText(course.getCourseProgressStrength() + "% " + getString(R.string.complete));
            progressBar.setProgress(course.getCourseProgressStrength());
            // Loads the icon URL from the response over the argument URL loaded in onCreateView,
            // with the same circle crop and placeholder.
            RequestCreator imageRequest = Picasso.with(getActivity()).load(course.getIconUrl());
            imageRequest.transform(new CircleTransform());
            imageRequest.placeholder(getResources().getDrawable(R.drawable.bg_my_course_icon));
            imageRequest.error(getResources().getDrawable(R.drawable.bg_my_course_icon));
            imageRequest.into(courseImage);
        }

        if (webinarInfo != null) {
            // Made visible first, and each branch below that cannot offer a join hides it again.
            joinLayout.setVisibility(View.VISIBLE);
            // Corporate courses ("1") show only a countdown and no join button; a value of 3 gives
            // "3 days left".
            if (webinarInfo.getIsCorp().equals("1")) {
                joinText.setText(webinarInfo.getDaysLeft() + " days left");
                joinButton.setVisibility(View.GONE);
            } else if (webinarInfo.getJoinUrl() != null && !webinarInfo.getJoinUrl().equals("") && webinarInfo.getNextWebinar() != null) {
                try {
                    // Parsed in the device's default time zone; a string that does not match the
                    // pattern throws into the catch below.
                    Date webinarDate =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .parse(webinarInfo.getNextWebinar());
                    Calendar c = Calendar.getInstance();
                    // c is now plus one day, so a webinar 20 hours away passes the check and one
                    // 30 hours away hides the row.
                    c.add(Calendar.DATE, 1);
                    // Only webinars starting before this time tomorrow get a join button
                    if (c.getTime().after(webinarDate)) {
                        // The time zone comes from the stored country preference (empty string by
                        // default) and is used only to format the displayed webinar date.
                        String timezone =
                                new Country(
                                        EncryptedPrefs.getString(
                                                getActivity(),
                                                "edureka",
                                                "country_preference",
                                                ""))
                                        .getTimezone();
                        joinText.setText(
                                "Next webinar on "
                                        + AppUtils.formatOrdinalDateLocal(
                                        webinarInfo.getNextWebinar(), timezone));
                        // The click tracks the event, then opens the join URL with ACTION_VIEW in
                        // whichever app handles it.
                        joinButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppUtils.trackEvent(getActivity(), "My Course Details Screen",
                                                course.getCourseName(), "Attend class");
                                        Intent intent =
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(webinarInfo.getJoinUrl()));
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        joinLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            } else {
                joinLayout.setVisibility(View.GONE);
            }
        } else {
            joinLayout.setVisibility(View.GONE);
        }

        // No value from the response leaves the strip exactly as the layout defines it.
        if (feedbackEnabled != null) {
            if (feedbackEnabled.equals(Boolean.TRUE)) {
                feedbackStrip.setVisibility(View.VISIBLE);
            } else {
                feedbackStrip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts courseId and the stored session id. The live response is used only when it carries
     * data with LMS details. Otherwise the cached JSON, keyed by the endpoint URL plus courseId,
     * is tried, and if that fails too an error toast is shown.
     */
    private void fetchCourseDetails() {
        ApiRequestHelper.sendRequest(
                getActivity(),
                "https://www.courses.example/api/1.0/lms_content/myCourseDetails",
                buildRequestBody(),
                LmsResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // The callback can run after the fragment has detached. Without this
                        // guard, getString and the getActivity() calls below would fail on a
                        // detached fragment.
                        if (getActivity() == null) return;
                        LmsResponse lmsResponse = (LmsResponse) response;
                        if (lmsResponse != null
                                && lmsResponse.getData() != null
                                && lmsResponse.getData().getLmsDetails() != null) {
                            // All fields are stored before showCourseDetails runs, because it
                            // reads only these fields.
                            lmsDetails = lmsResponse.getData().getLmsDetails();
                            course = lmsResponse.getData().getCourse();
                            webinarInfo = lmsResponse.getData().getWebinarInfo();
                            locale =
                                    lmsResponse.getData().getLocaleInfo() != null
                                            ? lmsResponse.getData().getLocaleInfo().getLocale()
                                            : "";
                            feedbackEnabled = lmsResponse.getData().getStoreCourseFeedback();
                            shareText = lmsResponse.getData().getShareText();
                            showCourseDetails();
                        } else {
                            // Fall back to the cached response for this course
                            String mMycourses =
                                    AppUtils.readCachedJson(
                                            getActivity(),
                                            "https://www.courses.example/api/1.0/lms_content/myCourseDetails" + courseId);
                            // Gson returns null for a null or empty cache string, which leads to
                            // the error toast below.
                            Gson jsonMapper = new Gson();
                            LmsResponse lmsResponseLocal =
                                    jsonMapper.fromJson(mMycourses, LmsResponse.class);
                            if (lmsResponseLocal != null) {
                                // Unlike the live path, the cached path does not refresh
                                // shareText.
                                course = lmsResponseLocal.getData().getCourse();
                                lmsDetails = lmsResponseLocal.getData().getLmsDetails();
                                webinarInfo = lmsResponseLocal.getData().getWebinarInfo();
                                locale =
                                        lmsResponseLocal.getData().getLocaleInfo() != null
                                                ? lmsResponseLocal.getData().getLocaleInfo().getLocale()
                                                : "";
                                feedbackEnabled = lmsResponseLocal.getData().getStoreCourseFeedback();
                                showCourseDetails();
                            } else {
                                ToastHelper.show(getActivity(), getString(R.string.error_general));
                            }
                        }
                    }
                });
    }

    /**
     * referralCode stays null until this succeeds, and onOptionsItemSelected refuses to share while it is null. When
     * data is present, getReferralInfo() must be non-null.
     */
    private void fetchReferralPoints() {
        // Sends no body. The callback has no attached-check because it only writes a field.
        ApiRequestHelper.sendRequest(
                getActivity(),
                "https://www.courses.example/api/1.0/users/getRedeemPoints",
                null,
                RedeemDataResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        RedeemDataResponse lmsResponse = (RedeemDataResponse) response;
                        if (lmsResponse != null && lmsResponse.getData() != null) {
                            referralCode =
                                    lmsResponse
                                            .getData()
                                            .getReferralInfo()
                                            .getCode();
                        }
                    }
                });
    }

    /**
     * Builds the JSON body for the course-details request. A null value makes JSONObject.put
     * remove the key instead of storing it, so a missing session id yields a body that holds only
     * courseId.
     */
    private JSONObject buildRequestBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("courseId", courseId);
            requestBody.put("sessionId", EncryptedPrefs.getString(getActivity(), "edureka", "sid", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Builds its own picker instead of the system chooser. It lists every activity that accepts a
     * plain-text ACTION_SEND in a dialog, and on a tap fills the intent with text chosen by the
     * type of app and sends it straight to the chosen activity.
     */
    private void shareCourse() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final String userName =
                EncryptedPrefs.getString(getActivity(), "edureka", "first_name", null);

        final PackageManager pm = getActivity().getPackageManager();
        // The same shareIntent is used for this query and later launched, so the apps listed are
        // exactly those matching text/plain ACTION_SEND.
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(shareIntent, 0);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_list);
        dialog.setTitle("Share");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.PauseDialogAnimation;

        // The list view lives in the dialog's own layout, so it is looked up on the dialog rather
        // than on rootView.
        final ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);

        final ShareAppAdapter shareAdapter =
                new ShareAppAdapter(getActivity(), (ArrayList) resolveInfos);
        listView.setAdapter(shareAdapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // The adapter is built from resolveInfos, and position is also used to
                        // index resolveInfos below, so the two must list apps in the same order.
                        final ResolveInfo launchable =
                                (ResolveInfo) shareAdapter.getItem(position);
                        final ActivityInfo activity = launchable.activityInfo;
                        final ComponentName name =
                                new ComponentName(activity.applicationInfo.packageName, activity.name);
                        final CharSequence appName = activity.loadLabel(pm);
                        String value = appName.toString();
                        String text;
                        String subject;
                        // Matching uses the lowercased activity class name rather than the app
                        // label; for example, a class named ComposeMailActivity contains "mail".
                        String processName = resolveInfos.get(position).activityInfo.name.toLowerCase();
                        // Mail apps get the long HTML e-mail text, other apps the short message
                        if (processName.contains("mail") || processName.contains("outlook") || processName.contains("aol") || processName.contains("yahoo")) {
                            // Html.fromHtml turns each <br> into a line break and toString drops
                            // styling, giving plain multi-line text that embeds the user name and
                            // referralCode.
                            text = Html.fromHtml(getString(R.string.share_email_text1) + "<br><br>"
                                    + getString(R.string.share_email_text2) + " " + userName + " " + getString(R.string.share_email_text3) + "<br><br>"
                                    + referralCode + "<br><br>" + getString(R.string.share_email_text4) + "<br><br>" +
                                    getString(R.string.share_email_text5) + " " + userName + " " + getString(R.string.share_email_text6) + "<br><br>" +
                                    getString(R.string.share_email_text7) + "<br>" + getString(R.string.share_email_text8)).toString();
                            subject = userName + " " + getString(R.string.share_email_subject);
                        } else {
                            text = getString(R.string.share_text1) + " " + referralCode + " " + getString(R.string.share_text2);
                            subject = getString(R.string.referral_subject);
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // Setting the component sends the intent directly to the tapped activity,
                        // so no second chooser appears.
                        shareIntent.setComponent(name);

                        startActivity(shareIntent);
                        // The app label shown in the dialog is recorded as the share target.
                        AppUtils.trackEvent(getActivity(), "My Course Details Screen", "Share Course", course.getCourseName() + " ,Shared on : " + value);
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    /**
     * Opens the course screen with "from" 5 under request code 33. onActivityResult compares the
     * returned resultCode, not the request code, with 33.
     */
    private void openCourseActivity() {
        final Intent intent = new Intent(getActivity(), CommonFragmentActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("from", 5);

        startActivityForResult(intent, 33);
    }

    /**
     * Loads the argument icon URL at once, so the header has an image before the course details
     * return. It then looks up the views and starts both requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_course_details, container, false);

        courseName = (TextView) rootView.findViewById(R.id.txtMyCourseName);
        courseStatus = (TextView) rootView.findViewById(R.id.txtMyCourseStatus);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressMyCourse);
        courseImage = (ImageView) rootView.findViewById(R.id.imgMyCourse);
        // The fragment must be created with arguments holding "url" and "course_id";
        // getArguments() is read directly.
        String url = getArguments().getString("url");

        RequestCreator imageRequest = Picasso.with(getActivity()).load(url);
        imageRequest.transform(new CircleTransform());
        imageRequest.placeholder(getResources().getDrawable(R.drawable.bg_my_course_icon));
        imageRequest.error(getResources().getDrawable(R.drawable.bg_my_course_icon));
        imageRequest.into(courseImage);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        joinText = (TextView) rootView.findViewById(R.id.txtJoin);
        joinButton = (Button) rootView.findViewById(R.id.btnJoin);
        feedbackStrip = (LinearLayout) rootView.findViewById(R.id.feedback_strip);
        feedbackButton = (Button) rootView.findViewById(R.id.course_fb_btn);
        joinLayout = rootView.findViewById(R.id.layoutJoin);

        Bundle b = getArguments();
        courseId = b.getString("course_id");
        // Both requests complete asynchronously and write separate fields, so they can return in
        // either order. Sharing is refused until both have stored their values.
        fetchReferralPoints();
        fetchCourseDetails();

        feedbackButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a course id there is nothing to open, so the tap does nothing.
                        if (courseId != null) {
                            openCourseActivity();
                        }
                    }
                });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sharing waits for both course and referralCode because the share text embeds the code and
     * the tracking reads the course name. The item is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            if(course!=null && referralCode!=null) {
                shareCourse();
            } else {
                ToastHelper.show(getActivity(), getString(R.string.please_wait));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 33 means feedback was handled, so the strip is hidden for the rest of
        // this view's life.
        if (resultCode == 33) {
            feedbackStrip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fetched fields across configuration changes. The view is
        // still rebuilt, and onCreateView fetches again.
        setRetainInstance(true);
        AppUtils.trackScreen(getActivity(), "My Course Details Screen");
    }
}
