/*
 * Runs the main screen: a navigation drawer around one fragment container, frame_container, whose
 * content changes on drawer taps, push extras ("apnsType"), deep-link hosts and toolbar actions.
 * onCreate picks the first fragment from the "from" extra and wires the drawer and a back-stack
 * listener. That listener retitles the toolbar and switches between the hamburger and a back
 * arrow. onCreate then starts background requests for search suggestions, profile, wishlist count,
 * push token and version checks. The session id in encrypted preferences picks the drawer item set
 * and what each row index means, so sessionId, navItems and the click switch must agree. onResume
 * re-reads the session, rebuilds the drawer and replays any screen queued in pendingScreen.
 */
package com.sellerel.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.clevertap.android.sdk.CleverTapAPI;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.constants.QuizConfig;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.adapters.DrawerAdapter;
import com.sellerel.fragments.BatchAssignFragment;
import com.sellerel.fragments.CategoryFragment;
import com.sellerel.fragments.CommunityFragment;
import com.sellerel.fragments.CourseEnquiryFragment;
import com.sellerel.fragments.CourseListFragment;
import com.sellerel.fragments.FeedbackFragment;
import com.sellerel.fragments.HomeFragment;
import com.sellerel.fragments.MyCourseDetailsFragment;
import com.sellerel.fragments.MyCoursesFragment;
import com.sellerel.fragments.NoInternetFragment;
import com.sellerel.fragments.NotificationsFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.fragments.SearchFragment;
import com.sellerel.fragments.SettingsFragment;
import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.model.AppState;
import com.sellerel.model.Response;
import com.sellerel.model.auth.AppUpdateData;
import com.sellerel.model.auth.AppUpdateResponse;
import com.sellerel.model.course.Course;
import com.sellerel.model.course.TopSearchResponse;
import com.sellerel.model.postByModel.suggestions.SuggestionInfo;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.quiz.DataResponse;
import com.sellerel.model.refferral.RedeemDataResponse;
import com.sellerel.model.registration.Registration;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.custom_view.chipsView.views.ChipsItemView;
import com.sellerel.ui.fragments.postBuyFragment.CourseSuggestionFragment;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;
import com.sellerel.utils.NotificationHelper2;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.github.g00fy2.versioncompare.Version;

import app.prefs.EncryptedPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the drawer, the toolbar menu and every fragment swap in frame_container. It
 * also handles taps on suggestion chips and passes chosen suggestions on to the classroom
 * fragment.
 */
public class HomeActivity extends LoginOptionActivity implements OnClickListener,
        CourseSuggestionFragment.OnSuggestionClickListener {

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Screen code read by onResume: 8, 9 and 12 are routed through routeToScreen and then reset to
     * 0. Any other value is ignored and left as it is.
     */
    public static int pendingScreen;
    /**
     * Assigned in onCreateOptionsMenu from the custom action view, so it stays null until the menu
     * has been created.
     */
    public TextView wishlistBadge;
    /**
     * Found in the notification action view and hidden right away in onCreateOptionsMenu.
     */
    public TextView notificationBadge;
    public RelativeLayout userLayout;
    /**
     * Null means a guest. It is read in onCreate and re-read in onResume only while still null, so
     * a sign-in elsewhere is picked up on return. It decides drawer contents, menu visibility and
     * row meanings.
     */
    String sessionId;
    private Context appContext;
    /**
     * Written both by getStoredRegistrationId on the UI thread and by the background task in
     * registerFcmToken.
     */
    private String fcmToken;
    private DrawerLayout drawerLayout;
    private TextView nameText;
    private TextView locationText;
    private TextView emailText;
    private ImageView userImage;
    private ListView drawerList;
    private LinearLayout drawerContent;
    private DrawerAdapter navAdapter;
    /**
     * Drawer labels, parallel to navIcons; both are replaced together by loadNavItems, and titles
     * are read as navItems[position].
     */
    private String[] navItems;
    /**
     * TypedArray of drawer icons; loadNavItems recycles the previous one before obtaining a new
     * one.
     */
    private TypedArray navIcons;
    /**
     * Last title passed to setTitle, reapplied when the drawer opens or closes so the drawer never
     * leaves a stale title.
     */
    private CharSequence baseTitle;
    private Handler handler = new Handler();
    /**
     * Value of the "from" extra: 1 and 8 open a course list, 11 only clears notifications, and
     * anything else opens the home fragment.
     */
    private int launchSource;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Filled later by fetchTopSearchCourses and handed to SearchFragment; it is still null if
     * search opens before that response arrives.
     */
    public ArrayList<Course> topCourses;
    private MenuItem progressItem;
    /**
     * Cancelled and cleared only by stopLoginTimerReceiver, together with loginTimerTask.
     */
    private Timer loginTimer;
    private TimerTask loginTimerTask;
    /**
     * Most recent PostBuyFragment created by showMyCourses; onSuggestionSelected sends filter
     * queries to it.
     */
    private PostBuyFragment myClassroomFragment;
    /**
     * Registered in onResume for "show-login-dialog" only while the user is a guest, and
     * unregistered in onPause. It forwards the request to the React Native layer as a
     * "login_event".
     */
    private BroadcastReceiver showLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The received context is cast to the application class to reach the React Native
            // host. If no React context exists yet, the event is dropped.
            ReactContext reactContext = (ReactApplicationContext) ((EdurekaApp) context).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("login_event", "login_event");
            }
        }
    };

    /**
     * Refreshes the country/currency text when an "event-change-curr" local broadcast arrives. Any
     * exception is swallowed, so a failure leaves the old text in place.
     */
    private BroadcastReceiver eventChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                locationText.setText(AppUtils.getCountryCurrency(HomeActivity.this));
            } catch (Exception e) {
            }
        }
    };
    /**
     * Cancels the login timer and its task and nulls both; the null checks make repeated
     * "stop-login-timer" broadcasts harmless.
     */
    private BroadcastReceiver stopLoginTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (loginTimer != null) {
                loginTimer.cancel();
                loginTimer = null;
            }
            if (loginTimerTask != null) {
                loginTimerTask.cancel();
                loginTimerTask = null;
            }
        }
    };
    /**
     * Hands every "start-login-timer" broadcast to onLoggedOut.
     */
    private BroadcastReceiver startLoginTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLoggedOut();
        }
    };

    /**
     * Shows the support ticket list and follows the pattern shared by the drawer screens. If the
     * target is not already on top, it pops once when the current screen is neither null nor home,
     * so drawer screens replace each other instead of piling up. It then adds the new fragment
     * with a back-stack entry. The queued pop runs before the new commit, so home → community →
     * support leaves the stack as home then support. Every call marks the drawer row, titles it
     * from navItems[position] and closes the drawer.
     */
    private void showSupportFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof TicketListingFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            TicketListingFragment courseListFragment = new TicketListingFragment();
            fragmentTransaction.addToBackStack(TicketListingFragment.class.getName());
            fragmentTransaction.replace(R.id.frame_container, courseListFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    private void showReferralFragment(int position) {
        // Posts the share event on every call, even when the referral screen is already showing.
        sendShareEvent();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof ReferralFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            ReferralFragment elementCoursesFragment = ReferralFragment.newInstance();
            fragmentTransaction.addToBackStack(elementCoursesFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, elementCoursesFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Same pattern as showSupportFragment, except that the pop also runs when there is no current
     * fragment, because only HomeFragment skips it.
     */
    private void showSettingsFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof SettingsFragment)) {
            if (!(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            SettingsFragment settingFragment = SettingsFragment.newInstance();
            fragmentTransaction.addToBackStack(settingFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, settingFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Stores the token with the current version code; getStoredRegistrationId compares that code
     * to discard tokens saved by an older build. Called from the registration background thread.
     */
    private void saveRegistrationId(Context context, String registrationId) {
        int appVersion = AppUtils.getAppVersionCode(context);
        Log.i("HomeActivity", "Saving regId on app version " + appVersion);
        EncryptedPrefs.putString(this, "edureka", "registration_id", registrationId);
        EncryptedPrefs.putInt(this, "edureka", "appVersion", appVersion);
    }

    /**
     * Picks the signed-in or guest drawer labels and icons; the guest set changes what rows 1 to 3
     * open in setupDrawerClicks and updateDrawerSelection. Callers must rebuild the DrawerAdapter
     * afterwards for the new arrays to show.
     */
    private void loadNavItems(String session) {
        if (navIcons != null) {
            navIcons.recycle();
        }
        if (session != null) {
            navItems = getResources().getStringArray(R.array.nav_drawer_items);
            navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        } else {
            navItems = getResources().getStringArray(R.array.nav_drawer_items_unlogged);
            navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_unlogged);
        }

    }

    /**
     * Asks Play Core for update info asynchronously; only a success listener is attached, so a
     * failed query does nothing.
     */
    private void checkInAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            startUpdateFlow(appUpdateManager, appUpdateInfo);
        });
    }

    /**
     * Starts the full-screen immediate update only when an update is available and that type is
     * allowed; every other combination returns without any UI.
     */
    private void startUpdateFlow(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // The result comes back to this activity with request code 2003; a
                    // SendIntentException is only printed.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this,
                            2003);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the
     * platform dialog; otherwise the activity tries to make services available and finishes. Both
     * failure paths return false, which makes onCreate skip the stored-token check.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                Log.i("HomeActivity", "This device is not supported.");
                apiAvailability.makeGooglePlayServicesAvailable(this);
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Server-side version gate. It posts the installed versionName and compares it with the
     * version in the response. A null response or missing data does nothing. Any exception while
     * building or sending the request is printed and ignored.
     */
    private void checkAppUpdate() {
        try {
            final JSONObject params = new JSONObject();
            final String currentVersion = getAppVersion(HomeActivity.this);
            params.put("appVersion", currentVersion);

            ApiRequestHelper.sendRequest(this, "https://www.learning.example/api/1.0/users/androidAppVersionUpdate",
                    params, AppUpdateResponse.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    AppUpdateResponse appUpdateResponse = (AppUpdateResponse) response;
                    if (appUpdateResponse != null) {
                        AppUpdateData appUpdateData = appUpdateResponse.getData();
                        if (appUpdateData == null) {
                            return;
                        }
                        // Compares by version segments. For example, installed "2.3.1" against
                        // server "2.4.0" is lower, so the dialog appears; equal or higher versions
                        // show nothing.
                        Version versionComparator = new Version(currentVersion);
                        if (versionComparator.isLowerThan(appUpdateData.getCurrentVersion())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

                            // The dialog cannot be dismissed by back or outside taps; it can be
                            // left only through its buttons.
                            builder.setTitle(getString(R.string.app_name))
                                    .setMessage(getString(R.string.update_app_msg))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.update),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String appPackageName = getPackageName();
                                                    try {
                                                        // Tries the store app through a market: URI first.
                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        // Falls back to the store web page when no app can
                                                        // handle the market: scheme.
                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                                        + appPackageName)));
                                                    }
                                                    // Finishes this activity after opening the store,
                                                    // whether the update is forced or not.
                                                    finish();
                                                }
                                            });
                            // A forced update gets no negative button, so together with
                            // setCancelable(false) the only way out is the update button.
                            if (!appUpdateData.isForceUpdate()) {
                                builder.setNegativeButton(getString(R.string.not_now), null);
                            }
                            builder.show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On every back-stack change this reads the top fragment in frame_container and sets the
     * toolbar title for it. For list and detail screens it locks the drawer closed and shows a
     * back arrow; every other screen unlocks the drawer and restores the hamburger. Finally it
     * invalidates the menu so onPrepareOptionsMenu can adjust per-screen actions.
     * setupBackStackListener must run after drawerToggle has been created in onCreate.
     */
    private void setupBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onBackStackChanged() {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && !(currentFragment instanceof HomeFragment)) {
                    // Raises the toolbar to 14 elevation on API 21 and above whenever the top
                    // fragment is not home.
                    findViewById(R.id.toolBar).setElevation(14.0f);
                }
                if (currentFragment instanceof HomeFragment) {
                    // Each title is wrapped in bold HTML and passed through the overridden
                    // setTitle, which also stores it as baseTitle.
                    setTitle(Html.fromHtml("<b>" + getString(R.string.home) + "</b>"));
                } else if (currentFragment instanceof CategoryFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.course_categories) + "</b>"));
                } else if (currentFragment instanceof CourseListFragment) {
                    // Course lists supply their own title, because one fragment class serves
                    // categories, searches, offers and the wishlist.
                    String title = ((CourseListFragment) currentFragment).getTitle();
                    setTitle(Html.fromHtml("<b>" + title + "</b>"));
                } else if (currentFragment instanceof MyCoursesFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_free_course) + "</b>"));
                } else if (currentFragment instanceof BatchAssignFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_batch_selection) + "</b>"));
                } else if (currentFragment instanceof PostBuyFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_my_classromm) + "</b>"));
                } else if (currentFragment instanceof SettingsFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_settings) + "</b>"));
                } else if (currentFragment instanceof ReferralFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_referral) + "</b>"));
                } else if (currentFragment instanceof CommunityFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_community) + "</b>"));
                } else if (currentFragment instanceof MyCourseDetailsFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_my_course) + "</b>"));
                } else if (currentFragment instanceof CourseEnquiryFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_course_enquiry) + "</b>"));
                } else if (currentFragment instanceof NotificationsFragment) {
                    setTitle(Html.fromHtml("<b>"
                            + getString(R.string.title_activity_notification) + "</b>"));
                } else if (currentFragment instanceof FeedbackFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_feedback) + "</b>"));
                } else if (currentFragment instanceof TicketListingFragment) {
                    setTitle(Html.fromHtml("<b>" + getString(R.string.title_support) + "</b>"));
                }
                // These screens use a back arrow instead of the drawer: the toggle indicator is
                // swapped for the back drawable and the drawer is locked closed so it cannot be
                // swiped open.
                if (currentFragment instanceof CategoryFragment
                        || currentFragment instanceof SearchFragment
                        || currentFragment instanceof CourseListFragment
                        || currentFragment instanceof MyCoursesFragment
                        || currentFragment instanceof BatchAssignFragment
                        || currentFragment instanceof MyCourseDetailsFragment
                        || currentFragment instanceof NotificationsFragment) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    drawerToggle.setHomeAsUpIndicator(
                            ContextCompat.getDrawable(HomeActivity.this, R.drawable.abc_ic_ab_back_material));
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    // Reports a state change to the toggle so it redraws its icon for the locked
                    // drawer.
                    drawerToggle.onDrawerStateChanged(1);
                } else {
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // Reverse of the branch above: the hamburger returns and swiping opens the
                    // drawer again.
                    drawerToggle.onDrawerStateChanged(0);
                }
                // Rebuilds the menu for the new screen before the toggle syncs its indicator.
                invalidateOptionsMenu();
                drawerToggle.syncState();
            }
        });
        // With the drawer indicator off, taps on the toolbar navigation button come here and pop
        // one back-stack entry; only a view with no id triggers the pop.
        drawerToggle.setToolbarNavigationClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == View.NO_ID) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Pushes the category list on top of whatever is showing, without the single-pop step the
     * drawer screens use.
     */
    private void showCategories() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CategoryFragment fragment = new CategoryFragment();
        fragmentTransaction.addToBackStack(CategoryFragment.class.getName());
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Opens the community screen with the drawer-screen pattern, passing pushType through to
     * CommunityFragment. It is called with 0 from the drawer and with 9 from a push or deep link.
     */
    private void showCommunity(int position, int pushType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof CommunityFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            CommunityFragment elementCoursesFragment = CommunityFragment.newInstance(pushType, "");
            fragmentTransaction.addToBackStack(elementCoursesFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, elementCoursesFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);

        // The "comuunity" flag defaults to true and is written false before the help screen opens,
        // so the community help appears only on the first visit while that stored flag lasts.
        if (EncryptedPrefs.getBoolean2(HomeActivity.this, "edureka", "comuunity", true)) {
            EncryptedPrefs.putBoolean(HomeActivity.this, "edureka", "comuunity", false);
            showHelp(R.layout.fragment_help_community);
        }
    }

    /**
     * Opens the course enquiry form with the drawer-screen pattern; the course id comes from the
     * launching intent's "courseId" extra and may be null.
     */
    private void showContactUs(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof CourseEnquiryFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            CourseEnquiryFragment courseEnquiryFragment = CourseEnquiryFragment.newInstance(getIntent().getStringExtra("courseId"));
            fragmentTransaction.addToBackStack(courseEnquiryFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, courseEnquiryFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Opens the feedback screen with the same single-pop, replace and back-stack steps as the
     * other drawer screens.
     */
    private void showFeedback(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof FeedbackFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            FeedbackFragment feedbackFragment = FeedbackFragment.newInstance();
            fragmentTransaction.addToBackStack(feedbackFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, feedbackFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Maps the host of the intent's data URI to a screen code and routes it. For example, host
     * "myCourseDetails" with query courseId=42 stores "42" as the "course_id" extra and routes
     * code 7, which opens the course card for 42. A URI with no host, or an unknown host, does
     * nothing.
     */
    private void handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            // Code 4 is the default and is kept only by "openCourseListing", which routeToScreen
            // answers with nothing more than an analytics event.
            int pushType = 4;
            if (host == null) {
                return;
            }
            if (host.equals("opencategoryListing")) {
                pushType = 3;
            } else if (host.equals("openMyCourseList")) {
                pushType = 6;
            } else if (host.equals("openCourseListing")) {
                String categoryId = uri.getQueryParameter("categoryId");
                // The category id is written into the intent extras, where later reads of
                // getIntent() can find it.
                getIntent().putExtra("categoryId", categoryId);
            } else if (host.equals("ticketListing")) {
                pushType = 8;
            } else if (host.equals("forumListing")) {
                pushType = 9;
            } else if (host.equals("referralScreen")) {
                pushType = 12;
            } else if (host.equals("myCourseDetails")) {
                String courseId = uri.getQueryParameter("courseId");
                getIntent().putExtra("course_id", courseId);
                pushType = 7;
            } else if (host.equals("settings")) {
                // Settings is shown by a plain replace with no back-stack entry. Its drawer row is
                // 3 for a guest and 8 when signed in.
                int settingsRow = sessionId == null ? 3 : 8;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, SettingsFragment.newInstance());
                fragmentTransaction.commit();
                drawerList.setItemChecked(settingsRow, true);
                drawerList.setSelection(settingsRow);
                setTitle(navItems[settingsRow]);
                drawerLayout.closeDrawer(drawerContent);
                return;
            } else if (host.equals("moduleDetails")) {
                // Module links open the player directly and return without calling routeToScreen.
                String courseId = uri.getQueryParameter("courseId");
                String moduleId = uri.getQueryParameter("moduleId");
                String unitId = uri.getQueryParameter("unitId");
                String isVideo = uri.getQueryParameter("isVideo");
                String moduleName = uri.getQueryParameter("moduleName");
                String courseName = uri.getQueryParameter("courseName");
                String unitName = uri.getQueryParameter("unitName");
                // isVideo is true only for a case-insensitive "true"; a missing parameter gives
                // false. Playback starts at position 0 with no highlight group.
                openVideoPlayer(courseId, moduleId, unitId, courseName, moduleName, 0L,
                        "true".equalsIgnoreCase(isVideo), unitName, "");
                return;
            } else {
                return;
            }
            routeToScreen(pushType);
        }
    }

    /**
     * Opens the course card activity on its curriculum view. courseId + "" turns a null id into
     * the text "null". The curriculum tab extra is set only when a section is given, as with
     * "Recording" for screen code 20.
     */
    private void openMyCourseCard(String courseId, String section) {
        Intent myCourseIntent = new Intent(this, MyCourseCardActivity.class);
        myCourseIntent.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
        myCourseIntent.putExtra("CURRENT_COURSE_ID", courseId + "");
        myCourseIntent.putExtra("CURRENT_TAB_ID", "individual");
        if (section != null) {
            myCourseIntent.putExtra("OPEN_TAB_IN_CURRICULUM", section);
        }
        startActivity(myCourseIntent);
    }

    /**
     * Pushes a course list filtered to one offer: query "all" with list source 4. offerId comes
     * straight from the intent and may be null.
     */
    private void showOfferCourses(String offerId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment courseListFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("query", "all");
        bundle.putString("offerId", offerId);
        bundle.putInt("course_list_from", 4);
        courseListFragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(CourseListFragment.class.getName());
        fragmentTransaction.replace(R.id.frame_container, courseListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onSuggestionSelected(SuggestionInfo suggestion) {
        if (myClassroomFragment != null) {
            myClassroomFragment.filterByQuery(suggestion.getDisplayTitle());
        }
    }

    /**
     * Starts the video player in a new task with the course, module and unit details as extras. A
     * moduleId that cannot be parsed, null included, is logged, and the "module_id" extra is left
     * out; "12" becomes the int 12. Only video content gets content_type 3, while the isVideo flag
     * is always sent.
     */
    public void openVideoPlayer(String courseId, String moduleId, String unitId, String courseName, String moduleName,
                                Long playerPosition, boolean isVideo, String unitName, String highlightGroup) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("course_id", courseId);
        try {
            intent.putExtra("module_id", Integer.parseInt(moduleId));
        } catch (NumberFormatException ne) {
            Log.e("HomeActivity", "openModuleDetails: ", ne);
        }
        intent.putExtra("unit_id", unitId);
        intent.putExtra("course_name", courseName);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("player_position", playerPosition);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("highlight_group", highlightGroup);
        intent.putExtra("from", "Course Curriculum");
        if (isVideo) {
            intent.putExtra("content_type", 3);
        }
        intent.putExtra("isVideo", isVideo);
        startActivity(intent);
    }

    /**
     * Dispatches a numeric screen code from a push extra, a deep link or pendingScreen. When
     * "is_push" is true, most branches log an analytics event first. Unlisted codes, including the
     * 0 default used when no "apnsType" extra exists, do nothing. The drawer rows passed for 8, 9
     * and 12 are the signed-in row numbers used by setupDrawerClicks.
     */
    public void routeToScreen(int position) {
        switch (position) {
            case 2: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Category Listing Screen", "Home page", "PUSH NOTIFICATION");
                }
                // Code 2 does not change fragments; it only emits "home_event" to the React Native
                // layer, if a React context is loaded.
                ReactContext reactContext = (ReactApplicationContext) ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                Log.i("NullContext", String.valueOf(reactContext));
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("home_event", "home_event");
                }
            }
            break;
            case 3: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Category Listing Screen", "Category page", "PUSH NOTIFICATION");
                }
                showCategories();
            }
            break;
            case 4: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Course Listing Screen", "Course listing page", "PUSH NOTIFICATION");
                }
            }
            break;
            case 6: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "My Course Listing Screen", "My course Page", "PUSH NOTIFICATION");
                }
                // Opens the classroom fragment marked on drawer row 1, with no message.
                showMyCourses(1, null);
            }
            break;
            // Code 20 opens the course card straight on its "Recording" section and logs no push
            // event.
            case 20:
                openMyCourseCard(getIntent().getStringExtra("course_id"), "Recording");
                break;
            case 7: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "My Course Details Screen", "My Course details page", "PUSH NOTIFICATION");
                }
                openMyCourseCard(getIntent().getStringExtra("course_id"), null);
            }
            break;
            case 14: {
                // Code 14 opens offer courses and logs no push event.
                showOfferCourses(getIntent().getStringExtra("offerId"));
            }
            break;
            case 9: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Community Screen", "Forum listing", "PUSH NOTIFICATION");
                }
                showCommunity(2, 9);
            }
            break;
            case 8: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Community Screen", "Ticket listing", "PUSH NOTIFICATION");
                }
                showSupportFragment(6);
            }
            break;
            case 12: {
                if (getIntent().getBooleanExtra("is_push", false)) {
                    AppUtils.trackEvent(this, "Referral Screen", "Redeem Screen", "PUSH NOTIFICATION");
                }
                showReferralFragment(3);
            }
            break;
        }
    }

    /**
     * The argument is not used; every call just triggers onPrepareOptionsMenu again.
     */
    public void refreshOptionsMenu(boolean cartChanged) {
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View view) {

        if (view instanceof ChipsItemView) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("COURSE_SUGGESTION_FRAGMENT");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                return;
            }
            Bundle bundle = new Bundle();
            ArrayList<SuggestionInfo> suggestions = new ArrayList<>();
            if (PostBuyFragment.suggestions != null) {
                Iterator<SuggestionInfo> iterator = PostBuyFragment.suggestions.iterator();
                while (iterator.hasNext()) {
                    SuggestionInfo info = iterator.next();
                    suggestions.add(new SuggestionInfo(info.getDisplayTitle()));
                }
            }
            Log.d("SUGGESTION_LIST1", suggestions.size() + "");


            bundle.putParcelableArrayList("SUGGESTION_LIST", suggestions);

            DialogFragment suggestionDialog = CourseSuggestionFragment.newInstance(bundle);
            ft.commit();
            ft.addToBackStack(null);
            suggestionDialog.show(fm, "COURSE_SUGGESTION_FRAGMENT");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseApp.initializeApp(this);
        Window window = getWindow();
        window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        // Stores false under "is_app_close" on every create.
        EncryptedPrefs.putBoolean(this, "edureka", "is_app_close", false);
        sessionId = EncryptedPrefs.getString(this, "edureka", "sid", null);
        setContentView(R.layout.activity_home);
        appContext = this;
        Toolbar toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
        launchSource = getIntent().getIntExtra("from", 0);
        getIntent().getBooleanExtra("store_course_fb", false);
        // Keeps the launch title as baseTitle until setTitle replaces it a few lines later.
        baseTitle = (CharSequence) getTitle();
        loadNavItems(sessionId);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.list_slidermenu);
        drawerContent = findViewById(R.id.layoutDrawerContent);

        nameText = findViewById(R.id.txtName);
        emailText = findViewById(R.id.txt_email);
        userImage = findViewById(R.id.imgUser);
        userLayout = findViewById(R.id.layoutUser);

        navAdapter = new DrawerAdapter(getApplicationContext(), navItems, navIcons);
        drawerList.setAdapter(navAdapter);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both overrides reset the title to baseTitle and rebuild the menu, so
        // onPrepareOptionsMenu can hide search and favourites while the drawer is open.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                setTitle(baseTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppUtils.pushEvent(HomeActivity.this, "Home Main Nav Viewed");
                setTitle(baseTitle);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The profile header acts only for guests: it closes the drawer, logs the tap and asks the
        // React Native layer for a login screen. For signed-in users a tap does nothing.
        userLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionId == null) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Hamburger Menu", "Login or Signup");
                    ReactContext context = (ReactApplicationContext) ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                    if (context != null) {
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("login_event", "login_event");
                    }

                }
            }
        });
        switch (launchSource) {
            case 1:
            case 8:
                // Sources 1 and 8 start on a course list instead of home. Source 1 passes the
                // "cat_id" extra as data and source 8 passes the "query" extra; course_position
                // defaults to -1 when absent.
                FragmentTransaction fragmentTransactionHelper = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new CourseListFragment();
                Bundle args = new Bundle();
                args.putInt("course_list_from", launchSource);
                args.putString("course_id", getIntent().getStringExtra("course_id"));
                args.putInt("course_position", getIntent().getIntExtra("coursePosition", -1));

                if (launchSource == 1) {
                    args.putString("data", getIntent().getStringExtra("cat_id"));
                } else if (launchSource == 8) {
                    Log.e("query test", getIntent().getStringExtra("query") + "");
                    args.putString("data", getIntent().getStringExtra("query"));
                }
                fragment.setArguments(args);
                fragmentTransactionHelper.addToBackStack(CourseListFragment.class.getName());
                fragmentTransactionHelper.replace(R.id.frame_container, fragment);
                fragmentTransactionHelper.commit();
                break;
            default:
                // Any source other than 1, 8 and 11 places a new HomeFragment as the first
                // back-stack entry.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                HomeFragment homeFragment = HomeFragment.newInstance();
                fragmentTransaction.addToBackStack(homeFragment.getClass().getName());
                fragmentTransaction.replace(R.id.frame_container, homeFragment);
                fragmentTransaction.commit();
                Fragment hFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                System.out.println(hFragment);
                break;
            case 11:
                // Source 11 clears all posted notifications and the saved "recent_video_details"
                // entry, and places no fragment.
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                EncryptedPrefs.remove(this, "edureka", "recent_video_details");
                manager.cancelAll();
                break;
        }
        // Row 0 is marked and its label becomes the title whatever the first fragment is;
        // updateDrawerSelection in onResume corrects the row later.
        drawerList.setItemChecked(0, true);
        drawerList.setSelection(0);
        setTitle(navItems[0]);
        drawerLayout.closeDrawer(drawerContent);
        setupDrawerClicks(sessionId);
        setupBackStackListener();

        // Top-search data is fetched for everyone. Wishlist count and profile are fetched only
        // with a session; cached profile values are shown at once and fetchUserProfile refreshes
        // them when it returns.
        fetchTopSearchCourses();
        if (sessionId != null) {
            fetchWishlistCount();
            updateProfileViews();
            fetchUserProfile();
        }

        // Routes any screen code from a push; with no "apnsType" extra the 0 default does nothing.
        routeToScreen(getIntent().getIntExtra("apnsType", 0));
        if (checkPlayServices()) {
            // An empty stored token, either never saved or saved under another version code,
            // triggers a new registration for a signed-in user. A valid token is sent straight to
            // the backend. Guests skip both, and registerFcmToken runs once more below for
            // everyone.
            fcmToken = getStoredRegistrationId(this);
            if (fcmToken.isEmpty() && sessionId != null) {
                registerFcmToken();
            } else if (!fcmToken.isEmpty() && sessionId != null) {
                sendDeviceToken();
            }
        } else {
            Log.i("HomeActivity", "No valid Google Play Services APK found.");
        }
        createNotificationChannels();
        registerFcmToken();
        checkInAppUpdate();
        // With no stored country preference, the first entry returned by loadCountries is saved as
        // JSON, so later currency lookups always find a value.
        if (EncryptedPrefs.getString(this, "edureka", "country_preference", "").isEmpty()) {
            Country indiaCountry = (Country) AppUtils.loadCountries(this).get(0);
            EncryptedPrefs.putString(this, "edureka", "country_preference", indiaCountry.toJson());
        }
        checkAppUpdate();
        // These three receivers live from here until onDestroy, unlike showLoginReceiver, which
        // follows onResume and onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(eventChangeReceiver,
                new IntentFilter("event-change-curr"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopLoginTimerReceiver,
                new IntentFilter("stop-login-timer"));
        LocalBroadcastManager.getInstance(this).registerReceiver(startLoginTimerReceiver,
                new IntentFilter("start-login-timer"));
        // Runs after routeToScreen, so a launch carrying both a push code and a URI routes twice.
        handleDeepLink();
        // The "home" flag defaults to true and is cleared before the help screen opens, so the
        // home help appears once while that stored flag lasts.
        if (EncryptedPrefs.getBoolean2(this, "edureka", "home", true)) {
            EncryptedPrefs.putBoolean(this, "edureka", "home", false);
            showHelp(R.layout.fragment_help_home);
        }

        if (sessionId == null) {
            onLoggedOut();
        }
    }

    /**
     * Creates the "suggestions" and "reminders" channels through CleverTap at maximum importance.
     * Only API 26 and above need channels, so older versions skip this.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(getApplicationContext());
            CleverTapAPI.createNotificationChannel(getApplicationContext(), "suggestions_channel_id", "Suggestions",
                    "", NotificationManager.IMPORTANCE_MAX, true);
            CleverTapAPI.createNotificationChannel(getApplicationContext(), "reminders_channel_id", "Reminders",
                    "", NotificationManager.IMPORTANCE_MAX, true);
        }
    }

    /**
     * When AppState's last page is "App_Home", it casts the outgoing fragment to HomeFragment and
     * calls resetState. Any exception, such as a null last page or a fragment of another type, is
     * caught and logged.
     */
    private void refreshHomeFragment(Fragment currentFragment) {
        try {
            String lastPage = AppState.getInstance().getLastPage();
            if (lastPage.equals("App_Home")) {
                ((HomeFragment) currentFragment).resetState();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        progressItem = menu.findItem(R.id.miActionProgress);

        MenuItem favItem = menu.findItem(R.id.action_favorite);
        MenuItem notificationItem = menu.findItem(R.id.action_notifications);
        MenuItemCompat.setActionView(favItem, R.layout.action_bar_wishlist_icon);
        MenuItemCompat.setActionView(notificationItem, R.layout.action_bar_notification_icon);
        View favAction = favItem.getActionView();
        View notificationAction = notificationItem.getActionView();
        if (sessionId != null) {
            favAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Wishlist View", "My Wishlist");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
                    Bundle bundle = currentFragment.getArguments();
                    if (bundle != null) {
                        // A CourseListFragment whose arguments carry course_list_from 9 is the
                        // wishlist, so a tap while it shows does not push a second copy.
                        if (currentFragment instanceof CourseListFragment
                                && bundle.getInt("course_list_from") == 9) {
                            return;
                        }
                    }
                    FragmentTransaction fragmentTransactionHelper = fragmentManager.beginTransaction();
                    Fragment courseListFragment = new CourseListFragment();
                    Bundle args = new Bundle();
                    args.putInt("course_list_from", 9);
                    courseListFragment.setArguments(args);
                    fragmentTransactionHelper.addToBackStack(CourseListFragment.class.getName());
                    fragmentTransactionHelper.replace(R.id.frame_container, courseListFragment);
                    fragmentTransactionHelper.commit();
                }
            });
            notificationAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
                    Bundle bundle = currentFragment.getArguments();
                    // The notification list opens only when the current fragment has no arguments;
                    // it refreshes home state first.
                    if (bundle == null) {
                        refreshHomeFragment(currentFragment);
                        FragmentTransaction homeFragmentTransaction = fragmentManager.beginTransaction();
                        Fragment notificationsFragment = new NotificationsFragment();
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen",
                                "Notification View", "Notification Icon");
                        Bundle args = new Bundle();
                        args.putInt("course_list_from", 9);
                        notificationsFragment.setArguments(args);
                        homeFragmentTransaction.addToBackStack(NotificationsFragment.class.getName());
                        homeFragmentTransaction.replace(R.id.frame_container, notificationsFragment);
                        homeFragmentTransaction.commit();
                    }
                }
            });
        }
        wishlistBadge = favAction.findViewById(R.id.hotlist_hot);
        notificationBadge = notificationAction.findViewById(R.id.hotlist_hot);
        notificationBadge.setVisibility(View.GONE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
                // Search is added on top of the current fragment with the tag "search" rather than
                // replacing it, so the screen underneath stays in the container. topCourses is
                // passed as it stands, possibly null.
                if (!(currentFragment instanceof SearchFragment)) {
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("top_search_list", topCourses);
                    fragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack(SearchFragment.class.getName());
                    fragmentTransaction.add(R.id.frame_container, fragment, "search");
                    fragmentTransaction.commit();
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        routeToScreen(intent.getIntExtra("apnsType", 0));
        handleDeepLink();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the hamburger icon; other items go to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (showLoginReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(showLoginReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopLoginTimerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startLoginTimerReceiver);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!getSupportActionBar().isShowing()) {
            getSupportActionBar().show();
        }
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerContent);
        // Guests never see favourites; signed-in users lose search and favourites while the drawer
        // is open.
        if (sessionId == null) {
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_notifications).setVisible(false);
        } else {
            menu.findItem(R.id.action_favorite).setVisible(true);
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(!drawerOpen);
            menu.findItem(R.id.action_favorite).setVisible(!drawerOpen);
        }
        menu.findItem(R.id.action_country).setVisible(true);
        menu.findItem(R.id.action_currency).setVisible(true);


        menu.findItem(R.id.action_country).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Country and currency both open PreferencesActivity, on position 1 and 0
                // respectively.
                Intent intent = new Intent(HomeActivity.this, PreferencesActivity.class);
                intent.putExtra("position", 1);
                AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Country Currency Change", "Select Country");
                startActivity(intent);
                return true;
            }
        });

        menu.findItem(R.id.action_currency).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(HomeActivity.this, PreferencesActivity.class);
                intent.putExtra("position", 0);
                AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Country Currency Change", "Select Currency");
                startActivity(intent);
                return true;
            }
        });

        // Same wishlist logic as the favourite action view in onCreateOptionsMenu, for taps that
        // reach the menu item itself.
        menu.findItem(R.id.action_favorite).setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Wishlist View", "My Wishlist");
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
                Bundle bundle = currentFragment.getArguments();
                if (bundle != null) {
                    if (currentFragment instanceof CourseListFragment
                            && bundle.getInt("course_list_from") == 9) {
                        return true;
                    }
                }
                FragmentTransaction fragmentTransactionHelper = fragmentManager.beginTransaction();
                Fragment courseListFragment = new CourseListFragment();
                Bundle args = new Bundle();
                args.putInt("course_list_from", 9);
                courseListFragment.setArguments(args);
                fragmentTransactionHelper.addToBackStack(CourseListFragment.class.getName());
                fragmentTransactionHelper.replace(R.id.frame_container, courseListFragment);
                fragmentTransactionHelper.commit();
                return true;
            }
        });
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        menu.findItem(R.id.action_notifications).setVisible(false);
        if (currentFragment instanceof HomeFragment) {
            if (this.sessionId != null) {
                menu.findItem(R.id.action_notifications).setVisible(false);
            }
            menu.findItem(R.id.action_search).setVisible(false);
        } else if (currentFragment instanceof CategoryFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof NotificationsFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof SearchFragment) {
            // The search screen hides the whole action bar; the show() at the top of this method
            // brings it back once another fragment is on top.
            getSupportActionBar().hide();
        } else if (currentFragment instanceof CommunityFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof ReferralFragment) {
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (currentFragment instanceof BatchAssignFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            // Batch selection adds a done action and My Courses a next action; both stay as the
            // menu resource defines them on other screens.
            menu.findItem(R.id.action_done).setVisible(true);
        } else if (currentFragment instanceof MyCoursesFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_next).setVisible(true);
        } else if (currentFragment instanceof PostBuyFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof SettingsFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof MyCourseDetailsFragment) {
            menu.findItem(R.id.action_share).setVisible(true);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
        } else if (currentFragment instanceof CourseEnquiryFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (currentFragment instanceof FeedbackFragment) {
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (currentFragment instanceof CourseListFragment) {
            // Course lists force search visible, even after the drawer-open rule above has hidden
            // it.
            menu.findItem(R.id.action_search).setVisible(true);
        } else if (currentFragment instanceof NoInternetFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        } else if (currentFragment instanceof TicketListingFragment) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_country).setVisible(false);
            menu.findItem(R.id.action_currency).setVisible(false);
            menu.findItem(R.id.action_favorite).setVisible(false);
        }
        EncryptedPrefs.getInt2(this, "edureka", "wish_list_count", 0);
        boolean isNotificationScreen = currentFragment instanceof NotificationsFragment;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingScreen == 8) {
            routeToScreen(8);
            pendingScreen = 0;
        } else if (pendingScreen == 9) {
            routeToScreen(9);
            pendingScreen = 0;
        } else if (pendingScreen == 12) {
            routeToScreen(12);
            pendingScreen = 0;
        }
        if (sessionId == null) {
            sessionId = EncryptedPrefs.getString(this, "edureka", "sid", null);
            if (sessionId != null) {
                updateProfileViews();
                fetchUserProfile();
                fetchWishlistCount();
            } else {
                LocalBroadcastManager.getInstance(this).registerReceiver(showLoginReceiver,
                        new IntentFilter("show-login-dialog"));
            }
        }
        loadNavItems(sessionId);

        // The click listener captures the session id as a parameter, so it must be installed again
        // whenever the session may have changed.
        setupDrawerClicks(sessionId);
        navAdapter = new DrawerAdapter(getApplicationContext(), navItems, navIcons);
        drawerList.setAdapter(navAdapter);
        updateDrawerSelection();
        EncryptedPrefs.getInt2(this, "edureka", "wish_list_count", 0);
        // The screen code has already been used by onCreate or onNewIntent at this point; removing
        // it means later reads of this intent find no screen code.
        if (getIntent().hasExtra("apnsType")) {
            getIntent().removeExtra("apnsType");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void updateProfileViews() {
        String firstName = EncryptedPrefs.getString(this, "edureka", "first_name", null);
        String lastName = EncryptedPrefs.getString(this, "edureka", "last_name", null);
        if (sessionId != null) {
            String emailId = EncryptedPrefs.getString(this, "edureka", "email", null);
            emailText.setText(emailId);
        }
        nameText.setText(firstName + " " + lastName);
        String userImagePath = EncryptedPrefs.getString(this, "edureka", "image_path", null);
        if (userImagePath != null && !userImagePath.isEmpty()) {
            if (!userImagePath.startsWith("http")) {
                userImagePath = "https://" + userImagePath;
            }
            RequestCreator request = Picasso.with(this).load(userImagePath);
            request.transform(new CircleTransform());
            request.placeholder(getResources().getDrawable(R.drawable.ic_fallback_user));
            request.error(getResources().getDrawable(R.drawable.ic_fallback_user));
            request.into(userImage);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        baseTitle = text;
        if (text.toString().equalsIgnoreCase("mycourse")) {
            baseTitle = getString(R.string.title_my_course);
        } else if (baseTitle.toString().equalsIgnoreCase("referral")) {
            baseTitle = getString(R.string.title_referral);
        }
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + baseTitle + "</b>"));
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Opens HelpActivity with the layout resource id in the "data" extra.
     */
    public void showHelp(int resId) {
        Intent i = new Intent(this, HelpActivity.class);
        i.putExtra("data", resId);
        startActivity(i);
    }

    /**
     * Returns to home. If the only fragment is a HomeFragment, it just closes the drawer. If a
     * HomeFragment is among the manager's fragments, it pops one entry immediately and tells that
     * fragment it was returned to. Otherwise, when the top is not home, it pops once and replaces
     * the container with a new HomeFragment. Every path except the first marks the row and closes
     * the drawer.
     */
    public void showHomeFragment(int position) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        Fragment homeFragment = null;
        boolean isExists = false;
        if (fragmentList.size() == 1 && fragmentList.get(0) instanceof HomeFragment) {
            drawerLayout.closeDrawer(drawerContent);
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof HomeFragment) {
                isExists = true;
                homeFragment = fragment;
            }
        }
        if (isExists) {
            getSupportFragmentManager().popBackStackImmediate();
            ((HomeFragment) homeFragment).onReturnedHome();
        }
        if (!(currentFragment instanceof HomeFragment) && !isExists) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.popBackStack();
            HomeFragment homeFragmentLast = HomeFragment.newInstance();
            fragmentTransaction.addToBackStack(homeFragmentLast.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, homeFragmentLast);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Opens the classroom fragment with the drawer-screen pattern and keeps it in
     * myClassroomFragment for suggestion filtering; message goes to newInstance and may be null.
     */
    public void showMyCourses(int position, String message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (!(currentFragment instanceof PostBuyFragment)) {
            if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
                fragmentManager.popBackStack();
            }
            refreshHomeFragment(currentFragment);
            myClassroomFragment = PostBuyFragment.newInstance(message);
            fragmentTransaction.addToBackStack(myClassroomFragment.getClass().getName());
            fragmentTransaction.replace(R.id.frame_container, myClassroomFragment);
            fragmentTransaction.commit();
        }
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        setTitle(navItems[position]);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Row meanings depend on the captured session: rows 1 to 3 are My Courses, Community and
     * Referral when signed in, and Contact Us, Feedback and Settings for a guest. Rows 4 to 8 do
     * not check the session here. The parameter hides the field, so onResume must call this again
     * after the session changes.
     */
    public void setupDrawerClicks(final String sessionId) {
        drawerList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        showHomeFragment(position);
                        break;
                    case 1:
                        if (sessionId != null) {
                            showMyCourses(position, null);
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "View My Course Listing", "My Courses");
                        } else {
                            showContactUs(position);
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Left Nav Contact Us", "Contact Us");
                        }
                        break;
                    case 2:
                        if (sessionId != null) {
                            showCommunity(position, 0);
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Community View", "Community");
                        } else {
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Feedback Screen", "Feedback");
                            showFeedback(position);
                        }
                        break;
                    case 3:
                        if (sessionId != null) {
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Referral View", "Referral");
                            showReferralFragment(position);
                        } else {
                            AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Settings Screen", "Settings");
                            showSettingsFragment(position);
                        }
                        break;
                    case 4: {
                        // Offline content closes the drawer first and does not update the checked
                        // row or title. It pops one entry unless offline content is already on
                        // top, then adds the new fragment under the back-stack name "base".
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Offline Content View", "Offline Content");
                        drawerLayout.closeDrawer(drawerContent);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);

                        if (!(currentFragment instanceof OfflineContentFragment)) {
                            if (currentFragment != null && !(currentFragment instanceof OfflineContentFragment)) {
                                fragmentManager.popBackStack();
                            }
                            OfflineContentFragment offlineContentFragment = new OfflineContentFragment();
                            fragmentTransaction.addToBackStack("base");
                            fragmentTransaction.replace(R.id.frame_container, offlineContentFragment);
                            fragmentTransaction.commit();
                        }
                    }
                    break;
                    case 5:
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Left Nav Contact Us", "Contact Us");
                        showContactUs(position);
                        break;
                    case 6:
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen", QuizConfig.screenTitle, "Ticket Listing");
                        showSupportFragment(position);
                        break;
                    case 7:
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Feedback Screen", "Feedback");
                        showFeedback(position);
                        break;
                    case 8:
                        AppUtils.trackEvent(HomeActivity.this, "Home Screen", "Settings Screen", "Settings");
                        showSettingsFragment(position);
                        break;
                }
            }
        });
    }

    /**
     * Waits for the FCM token on the AsyncTask background thread. A failure or interruption
     * returns an error message and saves nothing. On success the token is saved with the version
     * code and passed to CleverTap, and for a signed-in user it is also posted by sendDeviceToken,
     * all still on the background thread. onPostExecute only logs the outcome on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void registerFcmToken() {
        new AsyncTask<Void, Void, String>() {
            @Override
            @SuppressLint("WrongConstant")
            protected String doInBackground(Void... params) {
                try {
                    fcmToken = Tasks.await(FirebaseMessaging.getInstance().getToken());
                } catch (ExecutionException | InterruptedException e) {
                    return "Device registration failed: " + e.getMessage();
                }
                String msg = "Device registered, registration ID=" + fcmToken;
                System.out.println("FCM Token : ");
                System.out.println(msg);
                saveRegistrationId(HomeActivity.this, fcmToken);
                CleverTapAPI.getDefaultInstance(getApplicationContext()).pushFcmRegistrationId(fcmToken, true);
                if (sessionId != null) {
                    sendDeviceToken();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.e("HomeActivity", msg);
            }
        }.execute(new Void[]{null, null, null});

    }

    /**
     * Reports a referral share to the backend; the response is ignored.
     */
    private void sendShareEvent() {
        ApiRequestHelper.sendRequest(this, "https://www.learning.example/api/1.0/ambassadors/saveShareEvent",
                buildShareEventJson(),
                RedeemDataResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {

                    }
                });
    }

    /**
     * Builds the share body from two fixed fields; a JSONException is only printed, leaving an
     * empty or partial object.
     */
    private JSONObject buildShareEventJson() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("os", "ANDRIOD");
            jsonParams.put("event_type", "REFER");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * When no token is stored, it calls registerFcmToken, which calls back here for a signed-in
     * user once a token has been saved. Otherwise it posts the stored token with the device id;
     * nothing is done with the reply.
     */
    private void sendDeviceToken() {
        String storedRegId = EncryptedPrefs.getString(this, "edureka", "registration_id", "");
        Log.e("FCM Token : ", storedRegId);
        if (storedRegId == null || storedRegId.isEmpty()) {
            registerFcmToken();
        } else {
            ApiRequestHelper.sendRequest(this, "https://www.learning.example/api/1.0/users/setAppUserToken",
                    buildDeviceTokenJson(storedRegId),
                    DataResponse.class,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            DataResponse dataResponse = (DataResponse) response;
                            if (dataResponse != null) {
                                dataResponse.getData();
                            }
                        }
                    });
        }
    }

    /**
     * Body of the token request: the token, the platform, API version "1.0", an empty cityId and
     * the device's ANDROID_ID as deviceId.
     */
    private JSONObject buildDeviceTokenJson(String token) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("deviceToken", token);
            jsonParams.put("platform", "android");
            jsonParams.put("apiVersion", "1.0");
            jsonParams.put("cityId", "");
            jsonParams.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * Returns the installed versionName, or "1.0" if the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    /**
     * Returns the saved token only when it was saved under the running version code;
     * Integer.MIN_VALUE as the default makes a missing code a mismatch. For example, a token saved
     * on version code 40 and read on 41 gives "", so onCreate registers again.
     */
    private String getStoredRegistrationId(Context context) {
        String registrationId = EncryptedPrefs.getString(this, "edureka", "registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i("HomeActivity", "Registration not found.");
            return "";
        }
        int registeredVersion = EncryptedPrefs.getInt2(this, "edureka", "appVersion", Integer.MIN_VALUE);
        int currentVersion = AppUtils.getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i("HomeActivity", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Marks the drawer row that matches the top fragment. Contact Us, Feedback and Settings sit on
     * rows 1, 2 and 3 for a guest and on 5, 7 and 8 when signed in, the same rows
     * setupDrawerClicks uses. Other fragments, or an empty container, leave the selection
     * unchanged.
     */
    private void updateDrawerSelection() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (currentFragment != null) {
            if (currentFragment instanceof HomeFragment) {
                drawerList.setItemChecked(0, true);
                drawerList.setSelection(0);
            } else if (currentFragment instanceof PostBuyFragment) {
                drawerList.setItemChecked(1, true);
                drawerList.setSelection(1);
            } else if (currentFragment instanceof CommunityFragment) {
                drawerList.setItemChecked(2, true);
                drawerList.setSelection(2);
            } else if (currentFragment instanceof ReferralFragment) {
                drawerList.setItemChecked(3, true);
                drawerList.setSelection(3);
            } else if (currentFragment instanceof CourseEnquiryFragment) {
                int contactUsId = sessionId == null ? 1 : 5;

                drawerList.setItemChecked(contactUsId, true);
                drawerList.setSelection(contactUsId);
            } else if (currentFragment instanceof FeedbackFragment) {
                int feedbackId = sessionId == null ? 2 : 7;

                drawerList.setItemChecked(feedbackId, true);
                drawerList.setSelection(feedbackId);
            } else if (currentFragment instanceof SettingsFragment) {
                int settingsId = sessionId == null ? 3 : 8;

                drawerList.setItemChecked(settingsId, true);
                drawerList.setSelection(settingsId);
            }
        }
    }

    /**
     * Caches the top-search course list for the search action; a null response or missing data
     * keeps the previous list.
     */
    private void fetchTopSearchCourses() {
        ApiRequestHelper.sendRequest(HomeActivity.this, "https://www.learning.example/api/1.0/courses/searchList", null,
                TopSearchResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                TopSearchResponse searchResponse = (TopSearchResponse) response;
                if (searchResponse != null && searchResponse.getData() != null) {
                    HomeActivity.this.topCourses = searchResponse.getData().getSearchList();
                }
            }
        });
    }

    /**
     * On a complete profile response it caches six profile fields, then refreshes the drawer
     * header. It reads customer_status back, and any value other than "1", null included,
     * registers the app for notifications through NotificationHelper2.
     */
    private void fetchUserProfile() {
        ApiRequestHelper.sendRequest(HomeActivity.this, "https://www.learning.example/api/1.0/users/userProfile", null,
                Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration profileResponse = (Registration) response;
                if (profileResponse != null && profileResponse.getData() != null && profileResponse.getData().getUserProfile() != null) {
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "first_name", profileResponse.getData().getUserProfile().getFirstName());
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "last_name", profileResponse.getData().getUserProfile().getLastName());
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "email", profileResponse.getData().getUserProfile().getEmail());
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "image_path", profileResponse.getData().getUserProfile().getImageName());
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "mobile", profileResponse.getData().getUserProfile().getMobile());
                    EncryptedPrefs.putString(HomeActivity.this, "edureka", "customer_status", profileResponse.getData().getUserProfile().getCustomerStatus());
                    String custStatus = EncryptedPrefs.getString(HomeActivity.this, "edureka", "customer_status", null);
                    Log.d(custStatus, "custStatus");
                    if (!"1".equals(custStatus)) {
                        Log.d(custStatus, "custStatus");
                        NotificationHelper2.registerForNotifications(getApplicationContext());
                    }

                    updateProfileViews();
                }
            }
        });
    }

    /**
     * Stores the like count under "wish_list_count"; the wishlist badge is not changed here.
     */
    private void fetchWishlistCount() {
        ApiRequestHelper.sendRequest(HomeActivity.this, "https://www.learning.example/api/1.0/search/getLikeCount", null,
                Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Registration wishlistCountResponse = (Registration) response;
                if (wishlistCountResponse != null && wishlistCountResponse.getData() != null) {
                    EncryptedPrefs.putInt(HomeActivity.this, "edureka", "wish_list_count", wishlistCountResponse.getData().getLikeCount());
                }
            }
        });
    }

    /**
     * Called at the end of onCreate for guests and on each "start-login-timer" broadcast.
     */
    private void onLoggedOut() {
    }
}
