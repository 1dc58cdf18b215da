/*
 * Shows the home screen: a fetched list of course categories, each drawn as a titled horizontal
 * row of courses with a view-all link and a favorite toggle, plus a toolbar menu that opens the
 * wishlist, search, category, notification and preference screens. onCreate captures the activity
 * and registers three local broadcast receivers. onCreateView binds the views, reads the currency
 * flag and session id from encrypted prefs, and calls fetchNewCourses, whose callback stores the
 * list in courses and builds the rows. A favorite tap flips the course flag and icon at once,
 * adjusts a stored wishlist count, broadcasts the change and posts it to the server, flipping back
 * if the reply does not carry status 200. The wish-list and currency receivers update shown rows
 * in place through refreshWishListState, which relies on row i matching category i of courses; the
 * no-internet receiver clears the rows until onReturnedHome fetches again.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;
import com.sellerel.adapters.HomeCourseAdapter;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.course.Course;
import com.sellerel.model.course.CourseData;
import com.sellerel.model.course.CourseResponse;
import com.sellerel.model.registration.Registration;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.PreferencesActivity;
import com.sellerel.ui.activities.ViewAllActivity;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.NotificationHelper2;
import app.prefs.EncryptedPrefs;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the search field and the category icon share onClick, which
 * switches on the clicked view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds one inflated row per category. Child i is built from courses.get(i), which
     * refreshWishListState depends on, and the container is emptied before each rebuild and on the
     * no-internet broadcast.
     */
    private LinearLayout courseRowsLayout;
    /**
     * Host activity captured in onCreate and used as the context for requests, prefs and
     * LocalBroadcastManager, so onDetach unregisters the receivers through the same instance they
     * were registered with.
     */
    private Activity activity;
    private ProgressBar progressBar;
    private View topLayout;
    /**
     * Currency flag from the curr pref, default true, handed to adapters as isDollars; it is read
     * again in onCreateView and on every currency broadcast.
     */
    private boolean currencyPref = true;
    /**
     * Last category list from fetchNewCourses, shared with the receivers so they can refresh rows
     * without fetching again; it stays null until the first usable response.
     */
    private ArrayList<CourseData> courses;
    /**
     * sid is the session id from prefs: when null, favorite taps emit login_event instead of
     * calling the server, and the wishlist menu item is hidden. courseId comes from the launch
     * intent's course_id extra.
     */
    private String sid, courseId;
    private TextView recentModuleName, remainingPercentage, recentModuleName2, recentCourseName;

    /**
     * Posts a like (1) or unlike (0) for one course after the caller has already flipped the
     * course flag and icon. On status 200 it only records an analytics event. On a null response,
     * missing data or any other status it flips the flag back and calls updateWishListIcon again,
     * which also undoes the count change: a stored count of 3 goes to 4 on the tap and back to 3
     * here.
     */
    private void sendWishListUpdate(final Course course, final int like, final ImageView ivFav) {
        JSONObject params = buildLikeRequest(course, like);
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/search/updateWishList", params, Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration registration = (Registration) response;
                if (registration != null && registration.getData() != null && registration.getData().getStatus() == 200) {
                    // The label follows like: 1 gives Add to Wishlist, 0 gives Remove From
                    // Wishlist.
                    AppUtils.trackEvent(getActivity(), "Course Details Screen", course.getCourseName(), like == 1 ? "Add to Wishlist" : "Remove From Wishlist");
                } else {
                    // One toggle restores the state before the tap, because the caller toggled
                    // exactly once.
                    if (course.isLiked())
                        course.setLiked(false);
                    else
                        course.setLiked(true);

                    updateWishListIcon(course, ivFav);
                }
            }
        });
    }

    /**
     * Sends a like for the course id taken from the launch intent. On status 200 it broadcasts
     * event-change-wish-list with liked true, which wishListReceiver applies to matching courses
     * in every row.
     */
    private void sendWishListUpdateById(final String courseId, final HomeCourseAdapter adapter) {
        JSONObject params = buildLikeRequestById(courseId);
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/search/updateWishList", params, Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration registration = (Registration) response;
                if (registration != null && registration.getData() != null && registration.getData().getStatus() == 200) {
                    sendCourseLikeBroadcast("event-change-wish-list", courseId, true);
                }
                // Runs on failure too, redrawing the row from the flags it already holds.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Rebuilds every category row from scratch: one view_home_item per CourseData, in list order,
     * each with its own HomeCourseAdapter and a favorite listener bound to that category. courseId
     * and isLiked are handed only to the adapters, and fetchNewCourses passes null and false. Any
     * exception is printed and stops the loop, keeping the rows added so far and skipping the
     * progress bar hide.
     */
    private void buildCourseRows(final ArrayList<CourseData> courses, boolean isDollars, final String courseId, boolean isLiked) {

        try {
            // Clearing first keeps row i aligned with courses.get(i) when the list is fetched
            // again on return to home.
            courseRowsLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (final CourseData category : courses) {
                View view = inflater.inflate(R.layout.view_home_item, null, false);

                TextView tvTitle = view.findViewById(R.id.txtTitle);
                TextView tvViewall = view.findViewById(R.id.viewAll);
                tvTitle.setText(category.getCategoryName());
                tvViewall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ViewAllActivity.class);
                        // Sends the category's position in the full list, so the third category
                        // gives 2, together with its title.
                        intent.putExtra("Category", courses.indexOf(category));
                        intent.putExtra("title", category.getCategoryName());
                        AppUtils.trackEvent(getActivity(), "Home Screen", "Home Screen View All", category.getCategoryName());
                        startActivity(intent);
                    }
                });
                RecyclerView rvHorizontal = (RecyclerView) view.findViewById(R.id.layoutHor);
                // Each category row scrolls sideways on its own.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                rvHorizontal.setLayoutManager(mLinearLayoutManager);

                HomeCourseAdapter adapter = new HomeCourseAdapter(getActivity(), category.getCourses(), isDollars, courseId, isLiked);
                adapter.setScreenTag(category.getCategoryName());
                adapter.setPendingTag("Home Screen");
                rvHorizontal.setAdapter(adapter);

                // Uses the field from the launch intent, not the courseId parameter. With a
                // non-null field, one like request goes out for each row built, and each request
                // is tied to that row's adapter.
                if (this.courseId != null)
                    sendWishListUpdateById(this.courseId, adapter);

                adapter.setFavoriteListener(new HomeCourseAdapter.OnFavoriteClickListener() {
                    @Override
                    public void onFavoriteClick(final ImageView ivFav, int position) {
                        // position indexes this category's own course list, the same list its
                        // adapter was built with.
                        final Course course = category.getCourses().get(position);
                        if (sid == null) {
                            // If no React context exists yet, the tap does nothing; otherwise
                            // login_event is emitted to the JavaScript side with the same string
                            // as its payload.
                            ReactApplicationContext ac = (ReactApplicationContext) ((EdurekaApp) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                            if (ac != null) {
                                DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = ac.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                                eventEmitter.emit("login_event", "login_event");
                            }
                        } else {
                            // Analytics attributes; the customer id and country come from
                            // encrypted prefs and may be null.
                            HashMap<String, Object> attributes = new HashMap<>();
                            attributes.put("Course title", course.getCourseName());
                            attributes.put("Course id", course.getCourseId());
                            attributes.put("Course Category", category.getCategoryName());
                            attributes.put("Course Price", isDollars ? course.getPriceInr() : course.getPriceUsd());
                            attributes.put("Discount", isDollars ? course.getDiscountPriceInr() : course.getDiscountPriceUsd());
                            String customer_id = EncryptedPrefs.getString(getContext(), "edureka", "userId", null);
                            attributes.put("country", EncryptedPrefs.getString(getContext(), "edureka", "country_preference", null));
                            attributes.put("customer id", customer_id);

                            // Optimistic toggle: the flag and icon change before the request, and
                            // sendWishListUpdate reverts them if the server rejects the change.
                            // like is 0 when removing and 1 when adding.
                            if (course.isLiked()) {
                                course.setLiked(false);
                                updateWishListIcon(course, ivFav);
                                sendWishListUpdate(course, 0, ivFav);
                                AppUtils.pushActivityEvent(getActivity(), "Remove From Wishlist", attributes);
                            } else {
                                course.setLiked(true);
                                updateWishListIcon(course, ivFav);
                                sendWishListUpdate(course, 1, ivFav);
                                AppUtils.pushActivityEvent(getActivity(), "Add To Wishlist", attributes);
                            }
                        }
                    }
                });

                courseRowsLayout.addView(view);
            }
            // Hidden only after every row has been added.
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category list with no body. A null response or null data leaves the current
     * rows and courses untouched. Otherwise the list is stored in courses before the rows are
     * rebuilt, so the receivers later refresh the same objects the adapters show.
     */
    private void fetchNewCourses() {
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/2.0/courses/getNewCourses", null, CourseResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                CourseResponse courseResponse = (CourseResponse) response;
                if (courseResponse != null && courseResponse.getData() != null) {
                    courses = courseResponse.getData();
                    // null and false mean the adapters get no preset liked course.
                    buildCourseRows(courseResponse.getData(), currencyPref, null, false);

                }
            }
        });
    }

    /**
     * Body for the wishlist call: courseId plus like as a string, so like 0 becomes "0". A
     * JSONException is printed and the partly filled object is still returned.
     */
    private JSONObject buildLikeRequest(Course course, int like) {
        JSONObject object = new JSONObject();
        try {
            object.put("courseId", course.getCourseId());
            object.put("like", "" + like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Same shape as buildLikeRequest, but always a like, with like as the number 1 rather than a
     * string.
     */
    private JSONObject buildLikeRequestById(String courseId) {
        JSONObject object = new JSONObject();
        try {
            object.put("courseId", courseId);
            object.put("like", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Takes no arguments; the fragment reads its state from prefs and the activity intent instead.
     */
    public static HomeFragment newInstance() {

        return new HomeFragment();
    }


    /**
     * Applies a wishlist or currency change to the rows already shown, without fetching again. Row
     * i is matched to data.get(i), so data must be the list the rows were built from. Each adapter
     * gets the currency flag, every course in the row whose id equals courseId gets isLiked, and
     * the adapter redraws. A course listed in several categories is updated in each row. With
     * courseId null only the currency changes. An exception is printed and leaves later rows
     * unrefreshed.
     */
    private void refreshWishListState(ArrayList<CourseData> data, boolean isDollars, String courseId, boolean isLiked) {
        try {
            for (int i = 0; i < courseRowsLayout.getChildCount(); i++) {
                RecyclerView rvHorizontal = courseRowsLayout.getChildAt(i).findViewById(R.id.layoutHor);
                HomeCourseAdapter adapter = (HomeCourseAdapter) rvHorizontal.getAdapter();
                adapter.setRupeePricing(isDollars);
                for (int j = 0; j < data.get(i).getCourses().size(); j++) {
                    Course course = data.get(i).getCourses().get(j);
                    if (course != null && courseId != null && course.getCourseId().equals(courseId)) {
                        course.setLiked(isLiked);
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the stored wish_list_count in step with the course's current flag, sets the heart icon
     * and broadcasts the change. It must be called once after each flip of the flag: a like adds 1
     * and an unlike subtracts 1, so a count of 2 becomes 3 when the course is now liked. The
     * broadcast also reaches this fragment's own wishListReceiver, which syncs the flag across
     * rows.
     */
    private void updateWishListIcon(Course course, ImageView ivFav) {
        int count = EncryptedPrefs.getInt2(activity, "edureka", "wish_list_count", 0);
        if (course.isLiked())
            count += 1;
        else
            count -= 1;
        EncryptedPrefs.putInt(activity, "edureka", "wish_list_count", count);
        if (course.isLiked()) {
            ivFav.setImageResource(R.drawable.heartred);
        } else {
            ivFav.setImageResource(R.drawable.heartgrey);
        }
        sendCourseLikeBroadcast("event-change-wish-list", course.getCourseId(), course.isLiked());

    }

    /**
     * Makes sure the home menu exists, replaces the wishlist and notification items with custom
     * action views, and wires their clicks only when sid is set.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // HomeActivity has already inflated menu_home; a second copy would show every item twice.
        if (menu.findItem(R.id.action_favorite) == null)
            menuInflater.inflate(R.menu.menu_home, menu);

        super.onCreateOptionsMenu(menu, menuInflater);

        MenuItem favItem = menu.findItem(R.id.action_favorite);
        MenuItem notificationItem = menu.findItem(R.id.action_notifications);

        // Once an action view is set, taps on these items in the bar reach the view's own click
        // listener, so the listeners below are what open screens for them.
        MenuItemCompat.setActionView(favItem, R.layout.action_bar_wishlist_icon);
        MenuItemCompat.setActionView(notificationItem, R.layout.action_bar_notification_icon);

        View favView = favItem.getActionView();
        View notificationView = notificationItem.getActionView();

        // Without a session neither view gets a click listener.
        if (sid != null) {
            Log.i("SID NOT NULL", "SID NOT NULL");

            favView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.trackEvent(getActivity(), "Home Screen", "Wishlist View", "My Wishlist");

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment frag = fragmentManager.findFragmentById(R.id.frame_container);

                    // Returns early when the list opened with course_list_from 9 is already on
                    // top, so repeated taps do not stack copies.
                    if (frag.getArguments() != null && frag instanceof CourseListFragment && frag.getArguments().getInt("course_list_from") == 9)
                        return;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    CourseListFragment frg = new CourseListFragment();
                    Bundle args = new Bundle();
                    args.putInt("course_list_from", 9);
                    frg.setArguments(args);

                    // add rather than replace: home stays underneath, and back pops the list.
                    transaction.addToBackStack(frg.getClass().getName());
                    transaction.add(R.id.frame_container, frg);
                    transaction.commit();

                }
            });

            // Opens NotificationsFragment on top, passing the same course_list_from value 9 the
            // wishlist uses.
            notificationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    FragmentTransaction homeTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment notificationFragment = new NotificationsFragment();
                    AppUtils.trackEvent(getActivity(), "Home Screen", "Notification View", "Notification Icon");

                    Bundle args = new Bundle();
                    args.putInt("course_list_from", 9);
                    notificationFragment.setArguments(args);
                    homeTransaction.addToBackStack(notificationFragment.getClass().getName());
                    homeTransaction.add(R.id.frame_container, notificationFragment);
                    homeTransaction.commit();

                }
            });
        }

        TextView cartTextView = (TextView) favView.findViewById(R.id.hotlist_hot);
        TextView notificationTextView = (TextView) notificationView.findViewById(R.id.hotlist_hot);
        // The notification count badge is always hidden.
        notificationTextView.setVisibility(View.GONE);

    }

    /**
     * Binds the layout and views, makes the layout's toolbar the support action bar, and reads the
     * currency flag and sid from prefs before starting the fetch. fetchNewCourses is called last,
     * after courseRowsLayout and progressBar are assigned, because its callback uses both.
     * activity must already be set by onCreate, since prefs are read through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        courseRowsLayout = (LinearLayout) rootView.findViewById(R.id.layoutCourses);
        recentModuleName = rootView.findViewById(R.id.recentModuleName);
        Toolbar toolbar = rootView.findViewById(R.id.toolBar);

        ProgressBar continueVideoProgressBar = rootView.findViewById(R.id.continueVideoProgressBar);
        remainingPercentage = rootView.findViewById(R.id.remainingPercentage);

        LinearLayout removeContinueVideoCard = rootView.findViewById(R.id.removeContinueVideoCard);
        ImageView playButtonContinueVideo = rootView.findViewById(R.id.playBtnToContinueVideo);

        recentModuleName2 = rootView.findViewById(R.id.recentModuleName2);
        recentCourseName = rootView.findViewById(R.id.recentCourseName);

        LinearLayout removeClassRecordingCard = rootView.findViewById(R.id.removeClassRecordingCard);
        ImageView playButtonClassRecordingVideo = rootView.findViewById(R.id.playBtnToClassRecording);


        androidx.appcompat.widget.Toolbar toolbar1 = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar1);

        currencyPref = EncryptedPrefs.getBoolean2(activity, "edureka", "curr", true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        rootView.findViewById(R.id.edtSearch).setOnClickListener(this);
        rootView.findViewById(R.id.imgCategory).setOnClickListener(this);
        topLayout = rootView.findViewById(R.id.layoutTop);

        sid = EncryptedPrefs.getString(activity, "edureka", "sid", null);
        fetchNewCourses();

        return rootView;
    }

    /**
     * Handles event-change-wish-list: course_id and liked (default false) from the intent are
     * applied to matching courses in every row. It also receives the broadcasts this fragment
     * sends from updateWishListIcon and sendWishListUpdateById. Exceptions, such as a broadcast
     * arriving before onCreateView has bound the rows, are swallowed.
     */
    private BroadcastReceiver wishListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String courseId = intent.getStringExtra("course_id");
                boolean isLiked = intent.getBooleanExtra("liked", false);
                refreshWishListState(courses, currencyPref, courseId, isLiked);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handles event-change-curr by reading the curr pref again and passing courseId null, so only
     * each adapter's currency flag changes.
     */
    private BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currencyPref = EncryptedPrefs.getBoolean2(activity, "edureka", "curr", true);
                refreshWishListState(courses, currencyPref, null, false);
            } catch (Exception e) {
            }
        }
    };

    /**
     * If a NoInternetFragment is already on top, repeated broadcasts do nothing, so copies do not
     * stack. It goes on the back stack, so that returning home pops it.
     */
    private BroadcastReceiver noInternetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentTransaction homeTransaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
            Fragment fragment = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof NoInternetFragment) {
            } else {
                // Hides the top section and drops the rows; onReturnedHome shows the section again
                // and fetches the rows anew.
                topLayout.setVisibility(View.GONE);
                if (courseRowsLayout != null)
                    courseRowsLayout.removeAllViews();
                NoInternetFragment noInternetFragment = new NoInternetFragment();
                homeTransaction.addToBackStack(noInternetFragment.getClass().getName());
                homeTransaction.add(R.id.frame_container, noInternetFragment);
                // commitAllowingStateLoss lets the broadcast show this screen even after the
                // activity has saved its state, where commit would throw IllegalStateException.
                homeTransaction.commitAllowingStateLoss();
            }
        }
    };

    /**
     * Removes the receivers registered in onCreate, through the same activity, so broadcasts stop
     * once the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(activity).
                unregisterReceiver(wishListReceiver);

        LocalBroadcastManager.getInstance(activity).
                unregisterReceiver(currencyReceiver);

        LocalBroadcastManager.getInstance(activity).
                unregisterReceiver(noInternetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void resetState() {

    }

    // Called when the user navigates back to this fragment: the rows are shown and fetched again
    public void onReturnedHome() {
        // Undoes the hide done by noInternetReceiver before the fetch rebuilds the rows.
        topLayout.setVisibility(View.VISIBLE);
        fetchNewCourses();
    }

    /**
     * Sets item visibility for whichever fragment sits in frame_container, because other screens
     * are added on top of home and share this menu. The action bar is shown first, undoing a hide
     * from an earlier SearchFragment pass; defaults follow, and then one fragment-specific branch
     * overrides them. The country, currency and wishlist click listeners are set again on every
     * call.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing())
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        // The wishlist item is offered only with a session; notifications stay hidden either way.
        if (sid == null) {
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_notifications).setVisible(false);
        } else {
            menu.findItem(R.id.action_favorite).setVisible(true);
            menu.findItem(R.id.action_notifications).setVisible(false);
        }

        menu.findItem(R.id.action_country).setVisible(true);
        menu.findItem(R.id.action_currency).setVisible(true);

        menu.findItem(R.id.action_country).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getActivity(), PreferencesActivity.class);
                // position 1 goes with the Select Country event, and 0 in the next listener with
                // Select Currency.
                intent.putExtra("position", 1);
                AppUtils.trackEvent(getActivity(), "Home Screen", "Country Currency Change", "Select Country");
                startActivity(intent);
                return true;
            }
        });


        menu.findItem(R.id.action_currency).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getActivity(), PreferencesActivity.class);
                intent.putExtra("position", 0);
                AppUtils.trackEvent(getActivity(), "Home Screen", "Country Currency Change", "Select Currency");
                startActivity(intent);
                return true;
            }
        });

        // Same guard and transaction as the wishlist action view in onCreateOptionsMenu; both
        // return paths mark the click as handled.
        menu.findItem(R.id.action_favorite).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppUtils.trackEvent(getActivity(), "Home Screen", "Wishlist View", "My Wishlist");
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment frag = fragmentManager.findFragmentById(R.id.frame_container);
                if (frag.getArguments() != null && frag instanceof CourseListFragment && frag.getArguments().getInt("course_list_from") == 9)
                    return true;

                FragmentTransaction transaction = fragmentManager.beginTransaction();

                CourseListFragment frg = new CourseListFragment();
                Bundle args = new Bundle();
                args.putInt("course_list_from", 9);
                frg.setArguments(args);

                transaction.addToBackStack(frg.getClass().getName());
                transaction.add(R.id.frame_container, frg);
                transaction.commit();
                return true;
            }
        });

        // Screens are added over home in the same container, so this lookup returns the most
        // recently added one.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);

        menu.findItem(R.id.action_notifications).setVisible(false);


        // Only the first matching branch runs, and each only changes items on top of the defaults
        // set above.
        if (fragment instanceof HomeFragment) {
            if (sid != null)
                menu.findItem(R.id.action_notifications).setVisible(false);

        } else if (fragment instanceof CategoryFragment) {
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof NotificationsFragment) {
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof SearchFragment) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } else if (fragment instanceof CommunityFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof ReferralFragment) {
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (fragment instanceof BatchAssignFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_done).setVisible(true);
        } else if (fragment instanceof MyCoursesFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_next).setVisible(true);
        } else if (fragment instanceof PostBuyFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof SettingsFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof MyCourseDetailsFragment) {
            menu.findItem(R.id.action_share).setVisible(true);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (fragment instanceof CourseEnquiryFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (fragment instanceof FeedbackFragment) {
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (fragment instanceof CourseListFragment) {
            // A course list keeps the country and currency items from the defaults and also shows
            // search.
            menu.findItem(R.id.action_search).setVisible(true);

        } else if (fragment instanceof NoInternetFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (fragment instanceof TicketListingFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        }

        int cartCount = EncryptedPrefs.getInt2(getActivity(), "edureka", "wish_list_count", 0);

        boolean isNotifications = fragment instanceof NotificationsFragment;
    }

    /**
     * Refreshes the notification badge, then calls onReturnedHome when the last child fragment of
     * this fragment is a HomeFragment; exceptions are logged with their message.
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationHelper2.updateBadgeCount(getActivity());

        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments.size() > 0) {
                Fragment latestAddedFragment = fragments.get(fragments.size() - 1);
                if (latestAddedFragment instanceof HomeFragment)
                    onReturnedHome();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Both targets are added over home in frame_container and pushed on the back stack, so back
     * returns to home.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtSearch:
                // Search adds a SearchFragment with empty arguments on top, then forces the soft
                // keyboard open.
                FragmentTransaction searchTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment searchFragment = new SearchFragment();
                AppUtils.trackEvent(getActivity(), "Home Screen", "Search View", "Search Bar");

                Bundle args = new Bundle();
                searchFragment.setArguments(args);
                searchTransaction.addToBackStack(searchFragment.getClass().getName());
                searchTransaction.add(R.id.frame_container, searchFragment);
                searchTransaction.commit();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
            case R.id.imgCategory:
                AppUtils.trackEvent(getActivity(), "Home Screen", "View Course Category", "Category Listing");

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Enter uses slide_in_left and pop-exit uses slide_out_left; 0 means no animation
                // for exit and pop-enter.
                transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_left);
                Fragment fragment = new CategoryFragment();
                Bundle args1 = new Bundle();
                fragment.setArguments(args1);
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.add(R.id.frame_container, fragment);
                transaction.commit();
        }
    }

    /**
     * Runs before onCreateView. It captures the activity used by later methods, reads course_id
     * from the launch intent, and registers the three receivers that onDetach removes.
     * setHasOptionsMenu makes the menu callbacks in this class run for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Inside Home", "Inside Home");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // May be null; when it is set, buildCourseRows sends a like for it once per row.
        courseId = activity.getIntent().getStringExtra("course_id");
        LocalBroadcastManager.getInstance(activity).
                registerReceiver(wishListReceiver, new IntentFilter("event-change-wish-list"));

        LocalBroadcastManager.getInstance(activity).
                registerReceiver(currencyReceiver, new IntentFilter("event-change-curr"));

        LocalBroadcastManager.getInstance(activity).
                registerReceiver(noInternetReceiver, new IntentFilter("show-no-internet"));
        AppUtils.trackScreen(getActivity(), "Home Screen");
    }

}
