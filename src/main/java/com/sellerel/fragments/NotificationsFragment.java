/*
 * Shows the user's notifications in a paged list, ten per page, and reports read and seen state
 * back to the server. onCreateView builds the list with a header for the unread count and a footer
 * spinner, then requests page 1. The scroll listener asks for the next page once the last row is
 * visible and fewer than totalCount items are held. Idle scrolls and a two-second timer after each
 * load send seen ids with action "2", and a tap sends action "3" after opening a web view or
 * routing through handlePushData. The callbacks share the notifications list, the loading flag and
 * totalCount.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.notification.ApnsData;
import com.sellerel.model.notification.NotiUpdateResponse;
import com.sellerel.model.notification.Notification;
import com.sellerel.model.notification.NotificationResponse;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.OfferActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.TicketsDetailActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.adapters.NotificationAdapter;

import app.prefs.EncryptedPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends BaseFragment {

    private NotificationAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private TextView newNotificationsText;
    /**
     * Replaced by the server's list on page 1 and appended to on later pages; the adapter is
     * handed this list after each load.
     */
    private ArrayList<Notification> notifications;
    /**
     * Set before each page request and cleared in its callback, whatever the outcome, so onScroll
     * cannot start a second request while one is pending.
     */
    private boolean loading;
    /**
     * Server's total count from the latest successful response; paging stops once the list holds
     * this many items.
     */
    private int totalCount;
    private ProgressBar footerProgress;
    private ProgressDialog progressDialog;
    /**
     * Captured in onCreateView and used by updateNotifications, which also runs from the seen
     * timer's background thread.
     */
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a screen view once per fragment creation, not on each resume.
        AppUtils.trackScreen(getActivity(), "Notifications Center Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list starts hidden and is shown only when page 1 reports a non-zero total; otherwise
        // the empty text is shown.
        View fragment = inflater.inflate(R.layout.fragment_notifications, container, false);
        notifications = new ArrayList<>();
        emptyView = (TextView) fragment.findViewById(R.id.txtEmpty);
        listView = (ListView) fragment.findViewById(R.id.list);
        adapter = new NotificationAdapter(getActivity());
        final View footerProgressView = getActivity().getLayoutInflater().inflate(R.layout.footer_progress, null);
        View notificationHeader = getActivity().getLayoutInflater().inflate(R.layout.header_notification, null);
        newNotificationsText = (TextView) notificationHeader.findViewById(R.id.txtHeader);
        footerProgress = (ProgressBar) footerProgressView.findViewById(R.id.pbFooterLoading);
        // The header takes adapter position 0, so notification n sits at list position n + 1, and
        // the footer comes after the last notification.
        listView.addFooterView(footerProgressView);
        listView.addHeaderView(notificationHeader);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        activity = this.getActivity();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view, so list items are offset by one.
                if (i > notifications.size()) return;
                // Rows with mobile params, or with no URL, go to the push routing branch, which
                // does nothing for the header at 0 or when ApnsData is missing; only a row with no
                // mobile params and a non-empty URL opens the web view. For example, a tap at
                // position 3 reads notifications.get(2).
                if (i == 0 || (notifications.get(i - 1).getMobileparams() != null || notifications.
                        get(i - 1).getUrl() == null || notifications.get(i - 1).getUrl().isEmpty())) {
                    if (i != 0) {
                        if (notifications.get(i - 1).getMobileparams() != null) {
                            if ((notifications.get(i - 1).getMobileparams().getApnsData() != null)) {
                                handlePushData((notifications.get(i - 1).getMobileparams().getApnsData()));
                                // Marked read locally before the server update, so the row changes
                                // at once even if the request fails.
                                adapter.markAsRead(i - 1);
                                Set<String> ids = new HashSet<>();
                                ids.add(notifications.get(i - 1).getId() + "");
                                // Action "3" marks a single tapped notification as read on the
                                // server.
                                updateNotifications(ids, "3");
                            }
                        }
                    }
                } else {
                    Intent wbnBasedQuickFixIntent = new Intent(getActivity(), ShowWebViewActivity.class);
                    wbnBasedQuickFixIntent.putExtra("data", notifications.get(i - 1).getUrl());
                    startActivity(wbnBasedQuickFixIntent);
                    adapter.markAsRead(i - 1);
                    Set<String> ids = new HashSet<>();
                    ids.add(notifications.get(i - 1).getId() + "");
                    updateNotifications(ids, "3");
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Seen ids are flushed only when scrolling settles, not on every scroll frame.
                if (i != SCROLL_STATE_IDLE) {
                    return;
                }
                Log.e("List :", "scrolling stopped..." + adapter.getSeenIds());
                updateNotifications(adapter.getSeenIds(), "2");
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Here i is the first visible position, i1 the visible count and i2 the total item
                // count including header and footer, so the test fires when the footer row comes
                // into view.
                if (i + i1 == i2 && i2 != 0 && !loading && notifications != null &&
                        notifications.size() < totalCount) {
                    try {
                        loading = true;
                        // Pages hold 10 notifications each.
                        loadNotifications(notifications.size() / 10 + 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        try {
            loadNotifications(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends nothing when the set is empty, so idle scrolls with no seen ids make no request.
     */
    private void updateNotifications(Set<String> selectedIds, String action) {
        if (selectedIds.size() > 0) {
            ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/notifications/update",
                    buildUpdateParams(selectedIds, action), NotiUpdateResponse.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response notiUpdateResponse) {
                            NotiUpdateResponse response = (NotiUpdateResponse) notiUpdateResponse;
                            if (response != null && response.getData() != null) {
                                response.getData().getStatus();
                            }
                        }
                    });
        }
    }

    public void hideFooterProgress() {
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Page 1 blocks the screen with the modal dialog, while later pages only show the footer
     * spinner beneath the list.
     */
    private void loadNotifications(final int page) throws JSONException {
        loading = true;
        if (page == 1) {
            showProgressDialog(getString(R.string.please_wait));
        } else {
            showFooterProgress();
        }
        ApiRequestHelper.sendRequest(getActivity(), "https://www.courses.example/api/1.0/notifications",
                buildPageParams(page), NotificationResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response notificationResponseBasic) {
                        // The dialog is dismissed and loading cleared before any response check,
                        // so a failed or null response still lets the user scroll to retry.
                        dismissProgressDialog();
                        loading = false;
                        NotificationResponse response = (NotificationResponse) notificationResponseBasic;
                        if (page > 1)
                            hideFooterProgress();
                        if (response != null && response.getData() != null) {
                            // Only a status of 200 with a non-null notification list changes the
                            // list, header or empty view; any other response leaves them as they
                            // were.
                            if (response.getData().getStatus() == 200) {
                                if (response.getData().getNotifications() != null) {
                                    totalCount = response.getData().getCount();
                                    // Page 1 replaces the list, which also resets it when the
                                    // first page is fetched again; later pages are appended in
                                    // arrival order.
                                    if (notifications == null || page == 1) {
                                        notifications = response.getData().getNotifications();
                                        // The empty text is chosen from the server's total count,
                                        // not from the size of the returned list.
                                        if (totalCount == 0) {
                                            emptyView.setVisibility(View.VISIBLE);
                                            emptyView.setText("You do not have any notification");
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            emptyView.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        notifications.addAll(response.getData().getNotifications());
                                    }

                                    // The header shows the unread count reported with the latest
                                    // page, and it is hidden when that count is zero.
                                    if (response.getData().getUnreadcount() > 0) {
                                        newNotificationsText.setText("You have " + response.getData().getUnreadcount() + " new notifications");
                                        newNotificationsText.setVisibility(View.VISIBLE);
                                    } else {
                                        newNotificationsText.setVisibility(View.GONE);
                                    }

                                    adapter.setNotifications(notifications);
                                    // A new one-shot timer per load waits 2000 ms so the rows can
                                    // be displayed before their seen ids are collected, then
                                    // cancels itself so its thread ends.
                                    final Timer seenTimer = new Timer();
                                    seenTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            updateNotifications(adapter.getSeenIds(), "2");
                                            seenTimer.cancel();

                                        }
                                    }, 2000);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The limit of 10 matches the divisor used in onScroll to work out the next page number.
     */
    private JSONObject buildPageParams(int page) {
        // A missing sid gives null, and org.json then leaves user_id out of the body entirely.
        String sid = EncryptedPrefs.getString(getActivity(), "edureka", "sid", null);
        JSONObject object = new JSONObject();
        try {
            object.put("limit", 10);
            object.put("user_id", sid);
            object.put("page_no", page);
            object.put("channel", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private JSONObject buildUpdateParams(Set<String> selectedIds, String action) {
        JSONObject object = new JSONObject();
        try {
            // The id set becomes a JSON array of strings; the channel here is the string "2",
            // while page requests send the number 2.
            object.put("notifications", new JSONArray(selectedIds));
            object.put("action", action);
            object.put("channel", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void showFooterProgress() {
        // Called only for pages after the first, once onCreateView has inflated footerProgress.
        footerProgress.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog(String message) {
        // The dialog is built once and reused, so later calls only change its message and show it
        // if hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key cannot close it; it goes away only through
            // dismissProgressDialog when the page-1 callback arrives.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Swallow the camera and search keys while the dialog is shown.
                    return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Routes a notification's ApnsData by its numeric type. Cases that build an Intent are started
     * after the switch, followed by getActivity().onBackPressed(). Cases that only swap fragments leave
     * intent null, so neither happens.
     */
    private void handlePushData(ApnsData data) {
        // A null or blank type does nothing. Any other value goes through Integer.parseInt, which
        // throws NumberFormatException for non-numeric text; that exception is not caught here.
        if (data.getApnsType() != null && data.getApnsType().trim().length() >= 1) {
            int notificationTypeVal = Integer.parseInt(data.getApnsType());
            Intent intent = null;

            switch (notificationTypeVal) {
                case 1:
                    intent = new Intent(getActivity(), ShowWebViewActivity.class);
                    intent.putExtra("data", data.getUrl());
                    break;
                case 2:
                    intent = new Intent(getActivity(), EdurekaBaseActivity.class);
                    break;
                // Unlike the fragment cases below, this one adds a CategoryFragment without
                // checking what the container already shows.
                case 3:
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    CategoryFragment home = new CategoryFragment();
                    transaction.addToBackStack(CategoryFragment.class.getName());
                    transaction.add(R.id.fragment_screen_notifications, home);
                    transaction.commit();
                    break;
                case 4:
                    FragmentTransaction transactionBase = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment currentFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications);
                    if (!(currentFrag instanceof HomeFragment)) {
                        // popBackStack() runs only when the container holds something other than a
                        // HomeFragment.
                        if (currentFrag != null && !(currentFrag instanceof HomeFragment)) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        Fragment baseFrag = new HomeFragment();
                        transactionBase.addToBackStack("base");
                        transactionBase.add(R.id.fragment_screen_notifications, baseFrag);
                        transactionBase.commit();
                    }
                    break;
                case 5:
                    intent = new Intent(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("course_id", data.getCourseId());
                    break;
                case 11:
                    intent = new Intent(getActivity(), ForumDetailActivity.class);
                    intent.putExtra("id", data.getForumId());
                    break;
                case 13:
                    // Hands the URL to whichever installed app handles ACTION_VIEW, not to the
                    // in-app web view used by case 1.
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(data.getUrl()));

                    break;
                case 6:
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transactionPb = manager.beginTransaction();
                    Fragment currentFrag1 = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications);
                    // Same pattern as case 4. An existing PostBuyFragment is left alone. Otherwise
                    // the container is updated, and popBackStack() is called first unless it holds nothing
                    // or a HomeFragment.
                    if (!(currentFrag1 instanceof PostBuyFragment)) {
                        if (currentFrag1 != null && !(currentFrag1 instanceof HomeFragment)) {
                            manager.popBackStack();
                        }
                        Fragment fragment = PostBuyFragment.newInstance(null);
                        transactionPb.addToBackStack("base");
                        transactionPb.add(R.id.fragment_screen_notifications, fragment);
                        transactionPb.commit();
                    }
                    break;
                case 7:
                    intent = new Intent(getContext(), MyCourseCardActivity.class);
                    intent.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
                    intent.putExtra("CURRENT_COURSE_ID", "" + data.getCourseId());
                    intent.putExtra("CURRENT_TAB_ID", "individual");
                    break;
                case 19:
                    intent = new Intent(getActivity(), AssignmentActivity.class);
                    intent.putExtra("course_id", data.getCourseId());
                    break;
                case 10:
                    intent = new Intent(getActivity(), TicketsDetailActivity.class);
                    intent.putExtra("ticket_id", data.getTicketId());
                    break;
                // Same container check as cases 4 and 6; the back stack entry here is named after
                // the class, while cases 9 and 12 use "base".
                case 8:
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transactionTl = fragmentManager.beginTransaction();
                    Fragment currentFrag2 = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications);
                    if (!(currentFrag2 instanceof TicketListingFragment)) {
                        if (currentFrag2 != null && !(currentFrag2 instanceof HomeFragment)) {
                            fragmentManager.popBackStack();
                        }
                        Fragment fragment = new TicketListingFragment();
                        transactionTl.addToBackStack(TicketListingFragment.class.getName());
                        transactionTl.add(R.id.fragment_screen_notifications, fragment);
                        transactionTl.commit();
                    }
                    break;
                case 9:
                    FragmentManager communityManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transactionCommunity = communityManager.beginTransaction();
                    Fragment currentFrag3 = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_screen_notifications);
                    if (!(currentFrag3 instanceof CommunityFragment)) {
                        if (currentFrag3 != null && !(currentFrag3 instanceof HomeFragment)) {
                            communityManager.popBackStack();
                        }
                        Fragment communityFragment = CommunityFragment.newInstance(9, "");
                        transactionCommunity.addToBackStack("base");
                        transactionCommunity.add(R.id.fragment_screen_notifications, communityFragment);
                        transactionCommunity.commit();
                    }
                    break;
                case 12:
                    FragmentManager transactionRef = getActivity().getSupportFragmentManager();
                    FragmentTransaction referralManager = transactionRef.beginTransaction();
                    Fragment currentFrag4 = transactionRef.findFragmentById(R.id.fragment_screen_notifications);
                    if (!(currentFrag4 instanceof ReferralFragment)) {
                        if (currentFrag4 != null && !(currentFrag4 instanceof HomeFragment)) {
                            transactionRef.popBackStack();
                        }
                        Fragment refFragment = ReferralFragment.newInstance();
                        referralManager.addToBackStack("base");
                        referralManager.add(R.id.fragment_screen_notifications, refFragment);
                        referralManager.commit();
                    }
                    break;
                case 14:
                    intent = new Intent(getActivity(), OfferActivity.class);
                    intent.putExtra("offerId", data.getOfferId());
                    break;
                case 16:
                    intent = new Intent(getActivity(), HomeActivity.class);
                    // Passes the integer 6 under "apnsType" for HomeActivity to read.
                    intent.putExtra("apnsType", 6);
                    break;
                // Any unlisted type, for example 15 or 17, opens HomeActivity with no extras.
                default:
                    intent = new Intent(getActivity(), HomeActivity.class);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
                getActivity().onBackPressed();
            }
        }
    }
}
