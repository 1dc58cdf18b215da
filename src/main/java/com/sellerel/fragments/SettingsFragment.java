/*
 * Builds the settings screen and runs the actions behind its rows: profile update, logout, about,
 * privacy policy, rating, sharing, social pages and sign-in. The session id is read from encrypted
 * preferences in onCreate, before onCreateView runs, and it decides which rows are shown and
 * whether the user counts as logged in. The fragment is the listener of a DndController, which
 * calls back into it for the "Do not disturb" permission, the stored choice and the switch. The
 * choice is stored under DND_CHOICE, and onResume brings it and the switch back in line with the
 * permission. Logout wipes stored user data, clears pending downloads and notifications, and tells
 * the React Native side through a device event.
 */
package com.sellerel.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import co.edureka.app.R;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.dnd.DndController;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.activities.AboutActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.UpdateProfileActivity;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.NotificationHelper2;
import com.sellerel.utils.SessionStore;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.offline.Download;
import app.core.util.ShareUtils;
import app.prefs.EncryptedPrefs;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, DndController.DndListener {

    /**
     * Read once in onCreate, so a null value means no session existed when the fragment was
     * created. It is not updated when the user logs out from this screen.
     */
    String sessionId;
    /**
     * Created in onCreate with this fragment as its listener, so the switch's click handler must
     * not run before onCreate.
     */
    DndController dndController;
    /**
     * Assigned in onCreateView, so turnOnDnd and turnOffDnd need the view to exist before they are
     * called.
     */
    SwitchCompat dndSwitch;

    private void clearDownloads() {
        // Only downloads that are still queued, downloading or restarting are cleared
        for (Download download : EdurekaApp.getInstance().getDownloadTracker().getDownloads().values()) {
            if (download.state == 2 || download.state == 0 || download.state == 7) {
                // Each matching download is removed in two places, keyed by its request id: its
                // row in the file_details table and its entry in the download service.
                deleteFileDetails(download.request.id);
                VideoDownloadService.removeDownload(getContext(), download.request.id);
            }
        }
    }

    private void cancelNotifications() {
        // getActivity() is null once the fragment is detached, and then no notifications are
        // cancelled.
        if (getActivity() != null) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    private void deleteFileDetails(String url) {
        // Opens a new table helper on the application context for every call, so it does not
        // depend on the fragment being attached.
        FileDetailsTable fileDetailsTable = new FileDetailsTable(EdurekaApp.getInstance(), "file_details");
        fileDetailsTable.deleteByUrl(url);
    }

    public static SettingsFragment newInstance() {
        new SettingsFragment();
        return new SettingsFragment();
    }


    /**
     * Does nothing for a logged-out user. Otherwise the stored choice is rewritten to match the
     * permission. For example, a stored choice of true after the user revoked notification-policy
     * access makes the check fail, so turnOffDnd stores false and unchecks the switch.
     */
    private void updateDndState() {
        if (isUserLoggedIn()) {
            if (isAppHavingDndPermission() && isDndEnabled()) {
                turnOnDnd();
            } else {
                turnOffDnd();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent-status flag is cleared, so both flags are set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }
        dndSwitch = (SwitchCompat) view.findViewById(R.id.dnd_switch);
        // With a session, the logout, update-profile and DND rows are shown and sign-in is hidden.
        // Without one, the visibilities from the layout are kept.
        if (sessionId != null) {
            view.findViewById(R.id.txtLogout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.txtUpdateProfile).setVisibility(View.VISIBLE);
            view.findViewById(R.id.txtSignIn).setVisibility(View.GONE);
            view.findViewById(R.id.dnd_switch).setVisibility(View.VISIBLE);
        }
        // Every row shares this fragment as its click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.txtLogout).setOnClickListener(this);
        view.findViewById(R.id.txtUpdateProfile).setOnClickListener(this);
        view.findViewById(R.id.txtAbout).setOnClickListener(this);
        view.findViewById(R.id.txtPrivacyPolicy).setOnClickListener(this);
        view.findViewById(R.id.txtRateUs).setOnClickListener(this);
        view.findViewById(R.id.txtShare).setOnClickListener(this);
        view.findViewById(R.id.txtFb).setOnClickListener(this);
        view.findViewById(R.id.txtTw).setOnClickListener(this);
        view.findViewById(R.id.txtSignIn).setOnClickListener(this);
        // The DND switch gets its own listener, so onClick never sees it. The toggle goes through
        // the controller, which calls back into the listener methods below.
        dndSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dndController.toggleDnd();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on each resume picks up permission changes made in the system settings
        // while this screen was in the background.
        updateDndState();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of null is what isUserLoggedIn and onCreateView treat as logged out.
        sessionId = EncryptedPrefs.getString(getActivity(), "edureka", "sid", null);
        AppUtils.trackScreen(getActivity(), "Settings Screen");
        dndController = new DndController(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void getDndPermission() {
        // The permission screen only opens on Android M and later when access is not yet granted.
        // Its result returns through onActivityResult under request code 101.
        NotificationManager n = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
// If the user has not given permission to the app to access "Do not disturb" function then ask for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!n.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(intent, 101);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isAppHavingDndPermission() {
        NotificationManager n = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // On versions below M the version check fails first, so isNotificationPolicyAccessGranted
        // is never called and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && n.isNotificationPolicyAccessGranted()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDndEnabled() {
        // True is passed as the fallback, so a user who never changed the choice counts as wanting
        // DND.
        return EncryptedPrefs.getBoolean2(getContext(), "edureka", "DND_CHOICE", true);
    }

    @Override
    public boolean isUserLoggedIn() {
        // Goes by the session id captured in onCreate, not by the preference's current value.
        return sessionId != null;
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.txtUpdateProfile:
                startActivityForResult(new Intent(getActivity(), UpdateProfileActivity.class), 100);
                break;
            case R.id.txtLogout:

                // The dialog is not cancelable, so it can only be closed with Yes or No. No does
                // nothing.
                final AlertDialog dialog2 = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.logout))
                        .setMessage(getString(R.string.do_u_want_to_logout)).setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Profile strings and tokens are overwritten with null, while
                                // registration_id becomes an empty string and the version and
                                // wish-list counters go back to 0.
                                EncryptedPrefs.putString(getActivity(), "edureka", "sid", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "first_name", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "last_name", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "image_path", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "mobile", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "token", null);
                                EncryptedPrefs.putString(getActivity(), "edureka", "registration_id", "");
                                EncryptedPrefs.putInt(getActivity(), "edureka", "appVersion", 0);
                                EncryptedPrefs.putInt(getActivity(), "edureka", "wish_list_count", 0);
                                EncryptedPrefs.putString(getActivity(), "edureka", "userId", null);
                                EncryptedPrefs.putBoolean(getActivity(), "edureka", "isCustomer", false);
                                // These two keys are deleted outright instead of being
                                // overwritten.
                                EncryptedPrefs.remove(getActivity(), "edureka", "recent_video_details");
                                EncryptedPrefs.remove(getActivity(), "edureka", "LAST_CHOSEN_COURSE_CATEGORY");
                                // Only unfinished downloads are removed here. Downloads in the
                                // other states stay in the tracker.
                                clearDownloads();
                                AppUtils.pushEvent(getActivity(), "Logout");
                                SessionStore.getInstance(getContext()).clearAll();
                                cancelNotifications();

                                // The current React context is null while React Native has not
                                // started, and then the logout event is not sent to JavaScript.
                                ReactContext context = ((ReactApplicationContext) ((EdurekaApp) getActivity().getApplication())
                                        .getReactNativeHost().getReactInstanceManager().getCurrentReactContext());
                                if (context != null) {
                                    DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                                    jsModule.emit("logout_event", "logout_event");
                                }

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).create();
                dialog2.show();
                break;
            case R.id.txtAbout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.txtPrivacyPolicy:
                intent = new Intent(getActivity(), ShowWebViewActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("data", "http://www.skillhub.example/privacy-policy");
                startActivity(intent);
                AppUtils.trackScreen(getActivity(), "Privacy Policy Screen");
                break;
            case R.id.txtRateUs:
                AppUtils.pushEvent(getActivity(), "Click Rate Us");
                // The market: scheme opens the store app. When no activity can handle it, the
                // ActivityNotFoundException makes the code fall back to the store's web page.
                String appPackageName = getActivity().getPackageName();// getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
            case R.id.txtShare:
                AppUtils.pushEvent(getActivity(), "Click App Share");
                // The shared text ends with a store link built from this app's own package name.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                String message = "Download Skillhub Mobile app to learn via live online courses while on the move. " + shareBody;
                ShareUtils.shareText(getActivity(), "Share", "Skillhub",
                        message);
                break;
            case R.id.txtFb:
                try {
                    // Tries the Facebook app through its deep-link scheme. Any exception while
                    // starting it opens the page in the in-app web view instead, and the screen is
                    // tracked either way.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(getActivity(), ShowWebViewActivity.class);
                    intent.putExtra("title", getString(R.string.like_us_on_fb));
                    intent.putExtra("data", "https://www.facebook.com/examplepage");
                    startActivity(intent);
                }
                AppUtils.trackScreen(getActivity(), "Skillhub Facebook Screen");
                break;
            case R.id.txtTw:
                try {
                    // Same fallback pattern as the Facebook row, using the Twitter app scheme and
                    // a web page.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=100000001"));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(getActivity(), ShowWebViewActivity.class);
                    intent.putExtra("title", getString(R.string.follow_on_tw));
                    intent.putExtra("data", "https://twitter.com/examplepage");
                    startActivity(intent);
                }
                AppUtils.trackScreen(getActivity(), "Skillhub Twitter Screen");
                break;
            case R.id.txtSignIn:

                // Sign-in is handled on the React Native side: this only emits login_event, and
                // nothing happens if no React context exists yet.
                ReactContext context = ((ReactApplicationContext) ((EdurekaApp) getActivity().getApplication())
                        .getReactNativeHost().getReactInstanceManager().getCurrentReactContext());
                if (context != null) {
                    DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                    jsModule.emit("login_event", "login_event");
                }

                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void sendDndTurnOn() {
        // Only records an analytics event. onActivityResult calls it once access has been granted.
        AppUtils.pushEvent(getContext(), "DND Turned On");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 101) {
            if (isAppHavingDndPermission()) {
                sendDndTurnOn();
                turnOnDnd();
                // This runs only when access was granted after returning from the permission
                // screen.
                NotificationHelper2.onDndTurnedOn(getContext());
            } else {
                turnOffDnd();
            }
        }
        // Called for every request code, so the base class still receives results this method does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void turnOffDnd() {
        // Persists the choice and then syncs the switch, so isDndEnabled reads false until the
        // choice changes again.
        EncryptedPrefs.putBoolean(getContext(), "edureka", "DND_CHOICE", false);

        dndSwitch.setChecked(false);
    }

    @Override
    public void turnOnDnd() {
        // Mirror of turnOffDnd, storing true and checking the switch.
        EncryptedPrefs.putBoolean(getContext(), "edureka", "DND_CHOICE", true);

        dndSwitch.setChecked(true);

    }

}
