/*
 * Draws and drives a playback overlay for a video player hosted by an activity. It inflates the
 * controller layout and wires up buttons, two seek bars, a popup menu and a cast button, then
 * forwards play, pause, seek and fullscreen requests to a PlayerControl that the host supplies.
 * Touches go through a GestureDetector whose GestureHandler calls back into the tap and swipe
 * methods, which change window brightness, music-stream volume or playback position. A
 * ControllerHandler message loop refreshes the seek bar and time labels about once a second while
 * the overlay is attached and the player is playing. The overlay also manages offline download of
 * the current module: it reads a status of "0", "1" or "2" from FileDetailsTable, starts, cancels
 * or deletes downloads, and listens for local broadcasts about progress, volume and cancellation.
 * setAnchorView must run before showController can attach anything, and setGestureListener must
 * run before gestures do anything.
 */
package com.sellerel.exoplayer;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteButton;

import co.edureka.app.R;

import com.sellerel.analytics.DimensionHelper;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.LifecycleCallbacks;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.activities.AskQuestion;
import com.sellerel.ui.activities.postBuyActivity.class_room.How_IT_WORK;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.ui.widgets.CustomTypefaceSpan;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircularProgressDrawable;
import com.sellerel.utils.PermissionHelper;
import app.helpers.ToastHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class VideoControllerView extends FrameLayout implements GestureCallback, TabSelectionListener {

    /**
     * Host player, null until setMediaPlayerControlListener runs; several actions and the refresh
     * handler return early while it is null.
     */
    private PlayerControl playerControl;
    /**
     * True from the moment showController adds this view to anchorView until hideController
     * removes it. The refresh loop stops rescheduling itself once it is false.
     */
    private boolean controllerShowing; // Visibility flag.
    /**
     * Set while the user drags the playback seek bar thumb. During a drag, updateProgress returns
     * 0 without touching any view and the refresh loop does not reschedule.
     */
    private boolean userSeeking;
    /**
     * Message 1 hides the controller and message 2 refreshes progress. The handler holds this view
     * only through a weak reference.
     */
    private Handler handler = new ControllerHandler(this);
    /**
     * Backing buffer for formatter. formatTime clears it before each call so the result holds only
     * the latest time.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private GestureDetector gestureDetector;
    /**
     * Set to this view by setGestureListener and passed to GestureHandler, so tap and swipe
     * callbacks land in this class.
     */
    private GestureCallback controllerListener;
    /**
     * Set by applyOrientationLayout. It decides whether a tap toggles only the center overlay
     * (portrait) or attaches and detaches the whole controller (fullscreen).
     */
    public boolean isFullScreen = false;
    private View rootView;
    private AudioManager audioManager;
    private SeekBar volumeSeekBar;
    private ImageView volumeIcon;
    /**
     * Number of music-stream volume steps, read in setGestureListener. adjustVolume scales swipe
     * distance by it, so it is 0 until that method runs.
     */
    private int maxVolume;
    /**
     * Volume to restore when the user unmutes. It is captured at init and again just before each
     * mute.
     */
    private int savedVolume = 0;
    /**
     * Tracks whether the volume seek bar sits at zero. volumeChangeListener and the init code in
     * initControls keep it in step with the icon.
     */
    private boolean muted = false;
    /**
     * Popup from the last menu click. applyOrientationLayout dismisses it before resizing the
     * player.
     */
    private PopupMenu popUpMenu;

    private PermissionHelper permissionHelper;
    /**
     * Permission names handed to PermissionHelper. requestStoragePermission appends to this list
     * on each call.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * progressReceiver listens for "event-change-progress" and volumeReceiver for "VolumeChange".
     * initControls registers both with the activity's LocalBroadcastManager, and
     * unregisterReceivers removes them.
     */
    private BroadcastReceiver progressReceiver, volumeReceiver;

    /**
     * Drawn inside progressImage. Its level is set to the download percentage from
     * progressReceiver.
     */
    private CircularProgressDrawable progressDrawable = new CircularProgressDrawable();
    private ImageView progressImage;
    private TextView progressText;
    /**
     * Handles "insufficient-internal-storage" broadcasts, including those sent by
     * sendCancelBroadcast, and cancels the download of the matching module.
     */
    private BroadcastReceiver cancelReceiver;
    /**
     * Formatted size of the asset last chosen for download in this view. The delete and cancel
     * dialogs fall back to the first asset's size while it is null.
     */
    private String fileSize;
    /**
     * Value of the "from" extra. The value "from-offline-content" hides the menu and cast button,
     * skips the video URL lookup on pause clicks, keeps the menu hidden on exiting fullscreen, and
     * finishes the activity after a delete.
     */
    private String fromSource;
    /**
     * Overlay shown together with the quick seek buttons. toggleCenterOverlay shows it and hides
     * it, and showController shows it in fullscreen.
     */
    private FrameLayout videoShutter;
    /**
     * Separate from handler, so cancelling the shutter auto-hide leaves the progress and hide
     * messages alone.
     */
    private Handler hideHandler = new Handler();
    /**
     * Hides the shutter and the quick seek buttons. toggleCenterOverlay posts it with a 3 s delay.
     */
    private Runnable hideShutterRunnable;
    private Activity activity;
    private ImageButton backButton;
    private ImageButton pauseButton;
    private TextView titleText;
    private View topLayout, bottomLayout, centerLayout;
    private TextView playbackSpeedText;
    private PlaybackSpeedListener playbackSpeedListener;
    private View playerView;
    private ImageView downloadIcon;
    private View progressLayout;
    private ImageButton fullScreenButton;
    private ImageView fullScreenToggle;
    private PlaybackNotification progressListener;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar seekBar;
    /**
     * View that belongs to the activity rather than this overlay; enterFullScreen hides it.
     */
    private View activityBottomLayout;
    private ImageView menuButton;
    /**
     * Container this view is added to and removed from. It is null until setAnchorView, and
     * showController and hideController skip attachment while it is null.
     */
    private ViewGroup anchorView;
    private LinearLayout askQuestionLayout;
    private LinearLayout seekForwardBackwardLayout;
    private ImageView quickForwardIcon, quickBackwardIcon, middlePlayButton;

    /**
     * Re-read from the window or AudioManager on every swipe step, so each step's delta applies to
     * the current value rather than to the value when the swipe began.
     */
    private float initialBrightness, initialVolume;
    private MediaRouteButton mediaRouteButton;
    private CastContext castContext;

    /**
     * Module being played, from the "data" extra or setModule. When it is null the title falls
     * back to the course name and the download controls are hidden.
     */
    private Module module;
    private String moduleName, unitName, courseName, courseId, unitId, tabName;
    private boolean showAskQuestion;
    private int batchId;
    /**
     * Created in initControls. Every status lookup, insert and delete for this module's download
     * goes through it.
     */
    private FileDetailsTable fileDetailsDb;
    /**
     * Read once in initControls for the middle play button. The pause and fullscreen click
     * listeners refresh it from CastContext on each click.
     */
    private CastSession castSession;
    /**
     * The host activity cast to LifecycleCallbacks. Only the Bundle constructor sets it, and it
     * receives playback, seek, fullscreen, mute and download notifications.
     */
    private LifecycleCallbacks activityCallbacks;

    /**
     * Copies the module and course context out of the activity's extras. No views are built here:
     * setAnchorView inflates them later, and initControls reads these fields for the title,
     * download status and ask-a-question extras. "show_ask_a_question" defaults to true when
     * absent.
     */
    public VideoControllerView(Activity activity, Bundle extras) {
        this(activity, true);

        courseId = extras.getString("course_id");
        unitId = extras.getString("unit_id");
        courseName = extras.getString("course_name");
        unitName = extras.getString("unit_name");
        moduleName = extras.getString("module_name");
        module = extras.getParcelable("data");
        tabName = extras.getString("name");
        fromSource = extras.getString("from");
        extras.getString("module_file_name");
        showAskQuestion = extras.getBoolean("show_ask_a_question", true);
        batchId = extras.getInt("batch_id");

        // The cast throws ClassCastException unless the activity implements LifecycleCallbacks.
        activityCallbacks = (LifecycleCallbacks) activity;
    }

    /**
     * Keeps the activity for view lookups, window changes and system services. The layout is
     * inflated later by setAnchorView.
     */
    public VideoControllerView(Activity activity, boolean attrs) {
        super(activity);
        this.activity = activity;
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * Adds deltaY, taken as a fraction of screen height, to the window brightness and clamps the
     * result to 0.01 to 1.0. Example: brightness 0.5 and deltaY 192 on a 1920-pixel-high screen
     * give 0.5 + 192 / 1920 = 0.6.
     */
    private void adjustBrightness(float deltaY) {

        initialBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting. Raising it to
        // 0.01 makes the swipe start from the dimmest level instead of from a negative number.
        if (initialBrightness <= 0.01f) {
            initialBrightness = 0.01f;
        }

        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        layout.screenBrightness = initialBrightness + deltaY / GestureHandler.getScreenHeight(activity);
        if (layout.screenBrightness >= 1.0f) {
            layout.screenBrightness = 1.0f;
        } else if (layout.screenBrightness <= 0.01f) {
            layout.screenBrightness = 0.01f;
        }

        activity.getWindow().setAttributes(layout);
    }

    /**
     * Maps swipe distance to volume steps so that a swipe the full height of the screen spans
     * maxVolume steps, then truncates and clamps the result to 0 to maxVolume. Example: volume 5,
     * maxVolume 15 and deltaY 384 on a 1920-pixel screen give 5 + 384 * 15 / 1920 = 8.
     */
    private void adjustVolume(float deltaY) {

        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (initialVolume < 0) {
            initialVolume = 0;
        }

        int volumeLevel = (int) (initialVolume + deltaY * maxVolume / GestureHandler.getScreenHeight(activity));

        if (volumeLevel > maxVolume)
            volumeLevel = maxVolume;

        if (volumeLevel < 0) {
            volumeLevel = 0;
        }
        // Changing the seek bar fires volumeChangeListener, which writes the value to AudioManager
        // and updates the mute icon and flag.
        volumeSeekBar.setProgress(volumeLevel);
    }

    /**
     * Replaces the item title with a span that uses the font bundled in assets. The typeface is
     * loaded from assets again for each item.
     */
    private void applyMenuFont(MenuItem item) {
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "source-sans-pro.regular.ttf");
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(s);
    }

    /**
     * With setSmall false it builds the landscape layout: the player and shutter fill long side by
     * short side, and the bottom bar sits 75 dp above the bottom edge. With setSmall true the
     * player is 200 dp high and as wide as the short side. Example: on a 1080x1920 display at
     * density 3, fullscreen gives a 1920x1080 player and a bottom bar top margin of 1080 - 225 =
     * 855 px.
     */
    private void applyOrientationLayout(boolean setSmall) {
        if (popUpMenu != null) {
            popUpMenu.dismiss();
        }
        getScreenAspectRatio(activity);
        FrameLayout playerViewer = activity.findViewById(R.id.player_view);
        // The reported size can be in either orientation while a rotation is pending. Using min
        // and max makes the layout the same whichever way it reports.
        Point screenSize = getDisplaySize(activity);
        if (!setSmall) {
            DimensionHelper dimensionHelper = DimensionHelper.getInstance();
            dimensionHelper.initialize(activity);
            int height = dimensionHelper.dpToPx(75f);
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, Math.min(screenSize.x, screenSize.y) - height, 0, 0);
            bottomLayout.setLayoutParams(linearLayoutParams);

            playerViewer.getLayoutParams().width = Math.max(screenSize.x, screenSize.y);
            playerViewer.getLayoutParams().height = Math.min(screenSize.x, screenSize.y);
            playerViewer.invalidate();
            videoShutter.getLayoutParams().width = Math.max(screenSize.x, screenSize.y);
            videoShutter.getLayoutParams().height = Math.min(screenSize.x, screenSize.y);
            videoShutter.invalidate();

            RelativeLayout.LayoutParams seekbarForwardBackwardLayoutParams = new RelativeLayout.LayoutParams((int) dimensionHelper.dpToPx(50f), (int) dimensionHelper.dpToPx(50f));
            seekbarForwardBackwardLayoutParams.setMargins(0, Math.min(screenSize.x, screenSize.y) / 2 - 75, 0, 0);
            seekbarForwardBackwardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // This is where the fullscreen flag is set, after the layout change.
            isFullScreen = true;
        } else {
            DimensionHelper dimensionHelper = DimensionHelper.getInstance();
            dimensionHelper.initialize(activity);
            int height = dimensionHelper.dpToPx(200f);
            // The bottom bar's top margin is 200 dp plus 50 dp. At density 3 that is 750 px.
            int dpToPx = dimensionHelper.dpToPx(50f) + dimensionHelper.dpToPx(200f);

            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, dpToPx, 0, 0);
            bottomLayout.setLayoutParams(linearLayoutParams);

            playerViewer.getLayoutParams().width = Math.min(screenSize.x, screenSize.y);
            playerViewer.getLayoutParams().height = height;
            playerViewer.invalidate();
            videoShutter.getLayoutParams().width = Math.min(screenSize.x, screenSize.y);
            videoShutter.getLayoutParams().height = height;
            videoShutter.invalidate();

            isFullScreen = false;

            // Returning to the small layout re-attaches the controller so its controls show at
            // once.
            showController();
        }
    }

    /**
     * Does nothing when the stored status is "2", so a finished download is left for the delete
     * path. Otherwise it removes the service entry, the in-progress row and any file, resets the
     * module to status "0" with 0 progress, and broadcasts progress -1.
     */
    private void cancelDownload() {
        String status = fileDetailsDb.getStatus(module.getId(), courseId);
        if (!status.equals("2")) {
            // A missing row or URL only gets logged, and the local cleanup below still runs.
            try {
                FileDetails details = fileDetailsDb.getByModuleId(module.getId());
                VideoDownloadService.removeDownload(activity, details.getUrl());
            } catch (Exception w) {
                Log.e(getClass().getName(), w.getMessage());
            }
            fileDetailsDb.deleteInProgressByModule(module.getId());
            downloadIcon.setImageResource(R.drawable.ic_video_download);
            progressLayout.setVisibility(GONE);
            AppUtils.deleteDownloadedFile(activity, module.getId());
            module.setDownloadStatus("0");
            module.setProgress(0);
            AppUtils.broadcastProgress(activity, module, unitId, null, -1);
        }
    }

    /**
     * Notifies the host, then pushes a "Video Download Start" event with the size in whole
     * megabytes by integer division by 1,000,000. Example: "734003200" gives 734. A parse failure
     * drops only the event, because the callback has already run.
     */
    private void donwloadMixPanelEvent(Assets asset) {
        activityCallbacks.onDownloadStarted();

        try {
            int size = Integer.parseInt(asset.getFileSize()) / 1000 / 1000;
            HashMap<String, Object> params = new HashMap<>();
            params.put("Course ID", courseId);
            params.put("Course Name", courseName);
            params.put("Course Module ID", module.getId());
            params.put("File Size", size);
            AppUtils.pushEvent(getContext(), "Video Download Start", params);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Acts only on module types "2" and "6"; other types return without feedback. Several assets
     * open a choice dialog. A single asset is marked as downloading, tracked, registered with the
     * application under its URL together with a metadata map, queued in VideoDownloadService and
     * reported to the host. A missing attachment or an empty asset list shows a toast.
     */
    private void downloadModule(com.sellerel.model.mycoursedetails.Module module, String unitId) {
        if (module.getModuleTypeId().equals("2") || module.getModuleTypeId().equals("6")) {
            Attachment attachment = module.getAttachment();
            if (attachment != null) {
                ArrayList<Assets> assets = attachment.getAssets();
                if (assets != null && assets.size() > 0) {
                    if (assets.size() > 1) {
                        showDownloadChoiceDialog(module.getAttachment().getAssets(), unitId);
                    } else {
                        // Writes the status "1" row and switches the UI to downloading before the
                        // service is asked to fetch the file.
                        setStatusForDownloading(assets.get(0).getUrl());
                        fileSize = AppUtils.formatBytes(Long.parseLong(assets.get(0).getFileSize()), true);
                        AppUtils.trackEvent(activity, "File Viewer Screen", "Video Download Start", "File Size : " + fileSize + "," + "Video : " + module.getTitle() + ", Course : " + this.courseName + "," + "Tab : " + tabName);
                        long time = System.currentTimeMillis();
                        HashMap<String, Object> actionCB = new HashMap<>();
                        actionCB.put("courseName", this.courseName);
                        actionCB.put("unitName", unitName);
                        String classNumber = module.getTitle();
                        try {
                            // When extractClassNumber throws, the full title is used as the class
                            // number.
                            classNumber = AppUtils.extractClassNumber(classNumber);
                        } catch (Exception e) {
                            classNumber = module.getTitle();
                            e.printStackTrace();
                        }
                        actionCB.put("classNumber", classNumber);
                        actionCB.put("moduleId", module.getId());
                        actionCB.put("courseId", courseId);
                        actionCB.put("time", time);
                        actionCB.put("size", fileSize);
                        actionCB.put("intent", activity.getIntent());
                        Log.d("download", "" + actionCB.toString());
                        ((EdurekaApp) activity.getApplication()).registerDownload(assets.get(0).getUrl(), actionCB);
                        VideoDownloadService.addDownload(Uri.parse(assets.get(0).getUrl()), activity);
                        donwloadMixPanelEvent(assets.get(0));
                    }
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.no_file_path_available));
                }
            } else {
                ToastHelper.show(activity, activity.getString(R.string.no_file_path_available));
            }
        }
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss under an hour. Example: 3,725,000 ms is 3725 s,
     * giving "1:02:05". 65,000 ms gives "01:05". Hours are not wrapped.
     */
    private String formatTime(long timeMs) {
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Formatter appends to formatBuilder, so clearing the buffer first keeps earlier results
        // out of the returned string.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Called on every tab selection. It does nothing when there is no module and otherwise
     * branches on the stored status: "2" offers deletion, "1" offers cancellation, and any other
     * status starts a download if the network is connected or shows a toast if it is not.
     */
    private void handleDownloadButton() {
        if (module != null) {
            String status = fileDetailsDb.getStatus(module.getId(), courseId);
            if (status.equals("2")) {
                Log.d("LearningApp", "isAllContentDownloaded");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog floatingBtnInfoDialog = builder
                        .setTitle(activity.getString(R.string.delete))
                        .setMessage(activity.getString(R.string.do_u_want_to_delete_one_module))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.quiz_dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadIcon.setImageResource(R.drawable.ic_video_download);
                                        FileDetails details = fileDetailsDb.getByModuleId(module.getId());
                                        VideoDownloadService.removeDownload(activity, details.getUrl());
                                        fileDetailsDb.deleteByModule(module.getId());
                                        AppUtils.deleteDownloadedFile(activity, module.getId());
                                        module.setDownloadStatus("0");
                                        module.setProgress(0);
                                        AppUtils.broadcastProgress(activity, module, unitId, null, -1);
                                        try {
                                            String fileSize1;
                                            if (fileSize == null) {
                                                // Without a download started from this view, the
                                                // size shown in analytics comes from the first
                                                // asset.
                                                fileSize1 = AppUtils.formatBytes(Long.parseLong(module.getAttachment().getAssets().get(0).getFileSize()), true);
                                            } else {
                                                fileSize1 = fileSize;
                                            }
                                            AppUtils.trackEvent(activity, "File Viewer Screen", "Video Download Delete", "File Size : " + fileSize1 + "," + "Video : " + module.getTitle() + ", Course : " + courseName + "," + "Tab : " + tabName);

                                        } catch (Exception e) {
                                            // A missing file size only skips the analytics event.
                                        } finally {
                                            // Inside finally, so offline-content screens close
                                            // after a delete even when the analytics step threw.
                                            if (fromSource != null && fromSource.contentEquals("from-offline-content")) {
                                                sendCancelBroadcast(module.getId());
                                                activity.setResult(1);
                                                activity.finish();
                                            }
                                        }
                                        ReactInstanceManager reactBridgeHolder = ((EdurekaApp) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
                                        ReactApplicationContext reactContext = (ReactApplicationContext) reactBridgeHolder.getCurrentReactContext();
                                        try {
                                            // If the React context does not exist yet, a listener
                                            // emits the event once it is initialized.
                                            if (reactContext != null) {
                                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                        .emit("onDownloadConnect", "test");
                                            } else {
                                                reactBridgeHolder.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                                                    @Override
                                                    public void onReactContextInitialized(ReactContext reactContext) {
                                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                                .emit("onDownloadConnect", "test");
                                                        // The listener removes itself after its first emit,
                                                        // so later context re-creations do not send the
                                                        // event again.
                                                        reactBridgeHolder.removeReactInstanceEventListener(this);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            Log.e("VideoPlayerActivity", e.getMessage());
                                        }
                                    }
                                })
                        .setNegativeButton(activity.getString(R.string.quiz_dialog_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .create();

                floatingBtnInfoDialog.show();
            } else if (status.equals("1")) {
                Log.d("LearningApp", "isDownlaoding");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.cancel))
                        .setMessage(activity.getString(R.string.do_u_want_to_cancel_download))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.quiz_dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Status is read again because the download may have
                                        // finished while the dialog was open. A finished file is
                                        // then kept and the user is told to delete it instead.
                                        String status = fileDetailsDb.getStatus(module.getId(), courseId);
                                        if (status.equals("2")) {
                                            Toast.makeText(activity, "File has been downloaded. You can delete file.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String fileSize1;
                                            if (fileSize == null) {
                                                fileSize1 = AppUtils.formatBytes(Long.parseLong(module.getAttachment().getAssets().get(0).getFileSize()), true);
                                            } else {
                                                fileSize1 = fileSize;
                                            }
                                            AppUtils.trackEvent(activity, "File Viewer Screen", "Video Download Cancel", "File Size : " + fileSize1 + "," + "Video : " + module.getTitle() + ", Course : " + courseName + "," + "Tab : " + tabName);
                                            cancelDownload();
                                        }
                                    }
                                })
                        .setNegativeButton(activity.getString(R.string.quiz_dialog_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .create().show();
            } else if (AppUtils.isNetworkConnected(activity)) {
                downloadModule(module, unitId);
            } else {
                ToastHelper.show(activity, activity.getString(R.string.error_internet));
            }
        }
    }

    /**
     * Detaches this view and drops pending refresh messages. If removeView throws
     * IllegalArgumentException it is logged, and the showing flag is cleared either way.
     */
    private void hideController() {
        if (anchorView == null) {
            return;
        }
        try {
            anchorView.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        controllerShowing = false;
    }

    /**
     * Called once from createControllerView. It finds the widgets, attaches listeners, sets the
     * download and volume state, registers three local broadcast receivers and reads the current
     * cast session. It needs audioManager to be set, because the volume setup reads it, and the
     * constructor's module and courseId, because the title and download status come from them.
     */
    private void initControls(View v) {

        topLayout = v.findViewById(R.id.layout_top);

        backButton = v.findViewById(R.id.top_back);
        if (backButton != null) {
            backButton.requestFocus();
            backButton.setOnClickListener(backClickListener);
        }

        titleText = v.findViewById(R.id.top_title);

        downloadIcon = v.findViewById(R.id.imgDownloadVideo);
        progressLayout = v.findViewById(R.id.layoutProgressVideo);
        // The progress row starts hidden, and the status check further down shows it for a
        // download in progress.
        progressLayout.setVisibility(GONE);
        progressDrawable.setColor(getResources().getColor(R.color.white));
        progressImage = v.findViewById(R.id.imgProgress);
        progressImage.setImageDrawable(progressDrawable);
        progressText = v.findViewById(R.id.txtProgress);

        // Falls back to the course name when there is no module, and to the layout's own text when
        // the name is null or empty.
        if (module != null) {
            titleText.setText(module.getTitle());
        } else if (courseName != null && !courseName.contentEquals("")) {
            titleText.setText(courseName);
        }
        if (downloadIcon != null) {
            downloadIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the download icon starts with a storage permission request rather
                    // than with the download itself.
                    requestStoragePermission();
                }
            });
        }

        centerLayout = v.findViewById(R.id.layout_center);
        centerLayout.setVisibility(GONE);
        ImageView centerImageBg = v.findViewById(R.id.image_center_bg);
        ProgressBar centerProgressBar = v.findViewById(R.id.progress_center);

        // Created here, so every download path depends on initControls having run first.
        fileDetailsDb = new FileDetailsTable(activity.getApplication(), "file_details");

        bottomLayout = v.findViewById(R.id.layout_bottom);


        middlePlayButton = v.findViewById(R.id.video_middle_play_button);
        seekForwardBackwardLayout = v.findViewById(R.id.seek_forward_and_backward);
        quickForwardIcon = v.findViewById(R.id.quickForwardIcon);
        quickBackwardIcon = v.findViewById(R.id.quickBackwardIcon);
        quickForwardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activityCallbacks.onQuickForward();
                AppUtils.trackEvent(activity, "File Viewer Screen", "Quick seekbar forward", "Quick forward button pressed");
                // Jumps 10 s. Horizontal swipes use 5 s through the same seekForward and
                // seekBackward methods.
                seekForward(10000);
            }
        });
        quickBackwardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                activityCallbacks.onQuickBackward();
                seekBackward(10000);
                AppUtils.trackEvent(activity, "File Viewer Screen", "Quick seekbar backward", "Quick backward button pressed");
            }
        });

        playbackSpeedText = v.findViewById(R.id.playBlackSpeed);
        playbackSpeedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.trackEvent(activity, "File Viewer Screen", "Open Playback Speed Options", "Open Playback Speed Options");
                activityCallbacks.onSpeedOptionsOpened();
                // playbackSpeedListener must have been set through
                // setPlaybackSpeedControlsListener before this click.
                playbackSpeedListener.showPlaybackSpeedOptions();
            }
        });

        // Toggles play or pause, then the center overlay in portrait or the whole controller in
        // fullscreen. With a cast session present the same toggle runs without the analytics
        // event.
        middlePlayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (castSession != null) {
                    if (!castSession.isConnected()) {
                        togglePlayPause();

                        if (!isFullScreen) {
                            toggleCenterOverlay();
                        } else {
                            toggleControlsVisibility();
                        }
                    } else {
                        togglePlayPause();
                        if (!isFullScreen) {
                            toggleCenterOverlay();
                        } else {
                            toggleControlsVisibility();
                        }
                    }
                } else {
                    AppUtils.trackEvent(activity, "File Viewer Screen", "Video Play", "Play button pressed");
                    togglePlayPause();

                    if (!isFullScreen) {
                        toggleCenterOverlay();
                    } else {
                        toggleControlsVisibility();
                    }
                }
            }
        });

        videoShutter = v.findViewById(R.id.video_shutter);
        hideShutterRunnable = new Runnable() {
            @Override
            public void run() {

                videoShutter.setVisibility(GONE);
                seekForwardBackwardLayout.setVisibility(GONE);
            }
        };

        // setOnClickListener makes the bars clickable even with a null listener, so taps on them
        // are consumed by the bars and do not reach this view's onTouchEvent.
        bottomLayout.setOnClickListener(null);
        bottomLayout.setOnGenericMotionListener(null);

        topLayout.setOnClickListener(null);

        // pauseClickListener routes the bottom pause button through the cast check before it
        // toggles playback.
        pauseButton = v.findViewById(R.id.bottom_pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }

        activityBottomLayout = activity.findViewById(R.id.player_activity_bottom_layout);

        setupCastButton();

        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }

        playerView = activity.findViewById(R.id.player_view);

        // The popup anchors to topLayout. Its items need the activity to be ModuleDetails for
        // notes, and the other two items finish the activity or start a new one.
        menuButton = v.findViewById(R.id.vMediaController_3dot_menu_button);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused while the menu is open. Dismissing the menu resumes playback
                // if it was playing.
                final boolean wasPlaying = playerControl.isPlaying();
                if (wasPlaying) {
                    togglePlayPause();
                }
                ContextThemeWrapper myWrapper = new ContextThemeWrapper(activity, R.style.popup);
                popUpMenu = new PopupMenu(myWrapper, topLayout);
                popUpMenu.dismiss();
                popUpMenu.setGravity(5);
                popUpMenu.getMenuInflater().inflate(R.menu.video_controller_view_menu_popup, popUpMenu.getMenu());
                Menu menu = popUpMenu.getMenu();
                for (int i = 0; i < popUpMenu.getMenu().size(); i++) {
                    applyMenuFont(menu.getItem(i));
                }
                popUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // "Show notes" casts the activity to ModuleDetails. The personal library
                        // item posts a sticky event and closes the activity.
                        switch (id) {
                            case R.id.action_video_controller_show_notes:
                                ((ModuleDetails) activity).showNotes();
                                break;
                            case R.id.action_video_controller_personal_library:
                                CurriculumHolder curriculumHolder = new CurriculumHolder();
                                curriculumHolder.setTitle("OPEN_PERSONAL_LIB");
                                // postSticky keeps the event for subscribers that register after
                                // this activity has finished.
                                EventBus.getDefault().postSticky(curriculumHolder);
                                activity.finish();
                                break;
                            case R.id.action_video_controller_how_it_works:
                                activity.startActivity(new Intent(activity, How_IT_WORK.class));
                                break;
                        }
                        return true;
                    }
                });
                // Forces icons to be shown in the popup menu.
                try {
                    // Reads the private "mPopup" field and calls setForceShowIcon on it by
                    // reflection. Any failure is swallowed and the menu shows without icons.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popUpMenu);
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getDeclaredMethod(
                            "setForceShowIcon", new Class[]{boolean.class});
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception ex) {

                }
                popUpMenu.show();

                // Dismissal resumes playback only if it was running at click time, as captured in
                // wasPlaying.
                popUpMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu powerMenu) {
                        if (wasPlaying) {
                            togglePlayPause();
                        }
                    }
                });
            }
        });

        seekBar = v.findViewById(R.id.bottom_seekbar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // Progress is in thousandths of the duration. onProgressChanged and updateProgress
            // both convert with this 1000 scale.
            seekBar.setMax(1000);
            seekBar.getProgressDrawable().setColorFilter(
                    getResources().getColor(R.color.btn_submit_bg),
                    PorterDuff.Mode.SRC_ATOP);
            seekBar.getThumb().setColorFilter(
                    getResources().getColor(R.color.btn_submit_bg),
                    PorterDuff.Mode.SRC_ATOP);
        }

        volumeSeekBar = v.findViewById(R.id.vExoSoundSeek);
        volumeSeekBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.btn_submit_bg),
                PorterDuff.Mode.SRC_ATOP);
        volumeSeekBar.getThumb().setColorFilter(
                getResources().getColor(R.color.btn_submit_bg),
                PorterDuff.Mode.SRC_ATOP);

        volumeIcon = v.findViewById(R.id.vExoVolIcon);
        volumeIcon.setOnClickListener(volumeIconClickListener);

        if (volumeSeekBar != null) {
            // The range equals the number of stream volume steps, so progress is the volume index
            // itself.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setProgress(streamVolume);
            savedVolume = streamVolume;

            // Starting at volume 0 counts as muted, so the first icon tap restores volume 1
            // through volumeIconClickListener.
            if (savedVolume == 0) {
                muted = true;
                volumeIcon.setImageResource(R.drawable.ic_volume_off);
            }

            volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

        }
        fullScreenToggle = v.findViewById(R.id.vExoFullScreen);
        fullScreenToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    activityCallbacks.onExitFullScreen();
                    // The static orientation flags on ModuleDetails are set before the layout
                    // changes.
                    ModuleDetails.isPortrait = true;
                    ModuleDetails.isLandscape = false;
                    exitFullScreen();
                } else {
                    activityCallbacks.onEnterFullScreen();
                    ModuleDetails.isLandscape = true;
                    ModuleDetails.isPortrait = false;
                    enterFullScreen();
                }
            }
        });

        durationText = v.findViewById(R.id.bottom_time);
        currentTimeText = v.findViewById(R.id.bottom_time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Sets the icon from the stored status: "2" shows the delete icon, "1" shows the
        // downloading icon with the last known percent, and "0" shows the download icon. Any other
        // value leaves the icon as it is but visible.
        if (module != null) {
            String status = fileDetailsDb.getStatus(module.getId(), courseId);

            if (status.equals("2")) {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.ic_delete_white);
            } else if (status.equals("1")) {
                downloadIcon.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setText(module.getProgress() + "%");
                downloadIcon.setImageResource(R.drawable.ic_downloading_exclamation_white);
            } else if (status.equals("0")) {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.ic_video_download);
            }
        } else {
            downloadIcon.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }

        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A progress of -1 only resets the module status to "0". A value of 100 or
                    // more marks the download complete, shows the delete icon and clamps to 100;
                    // for example 104 is stored and shown as 100%. Any exception, such as a
                    // missing module_id, is printed and ignored.
                    int progress = intent.getIntExtra("progress", 0);
                    String modId = intent.getStringExtra("module_id");

                    if (module != null) {
                        if (modId.equals(module.getId())) {
                            if (progress == -1) {
                                module.setDownloadStatus("0");
                            } else {
                                if (progress == 100) {
                                    progressLayout.setVisibility(View.GONE);
                                    downloadIcon.setImageResource(R.drawable.ic_delete_white);
                                    module.setDownloadStatus("2");
                                }
                                if (progress > 100) {
                                    progressLayout.setVisibility(View.GONE);
                                    downloadIcon.setImageResource(R.drawable.ic_delete_white);
                                    module.setDownloadStatus("2");
                                    progress = 100;
                                }
                                module.setProgress(progress);

                                progressDrawable.setLevel(module.getProgress());
                                progressImage.invalidate();

                                progressText.setText(module.getProgress() + "%");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the real stream volume instead of an extra. Setting the bar fires
                // volumeChangeListener, which writes the same value back.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("VolumeChange")) {
                    Log.e("VideoControllerView", "Broadcaast received " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }
        };

        LocalBroadcastManager.getInstance(activity).registerReceiver(volumeReceiver, new IntentFilter("VolumeChange"));

        LocalBroadcastManager.getInstance(activity).registerReceiver(progressReceiver,
                new IntentFilter("event-change-progress"));

        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String modId = intent.getStringExtra("module_id");

                    // Broadcasts for other modules are ignored. A missing module_id or a null
                    // module throws, and the exception is logged.
                    if (modId.equals(module.getId())) {
                        cancelDownload();
                        try {
                            Toast.makeText(context, intent.getStringExtra("REASON"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(getClass().getName(), e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    Log.e(getClass().getName(), e.getMessage());
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(cancelReceiver,
                new IntentFilter("insufficient-internal-storage"));

        // The session read here is the one the middle play button checks.
        castContext = CastContext.getSharedInstance(activity);
        if (castContext != null) {
            castSession = castContext.getSessionManager().getCurrentCastSession();
        }

        // mediaRouteButton comes from setupCastButton above, so that call has to stay before this
        // check.
        if ("from-offline-content".equalsIgnoreCase(fromSource)) {
            menuButton.setVisibility(View.GONE);
            mediaRouteButton.setVisibility(View.GONE);
        }

        askQuestionLayout = v.findViewById(R.id.ask_a_question);
        // When the flag is false no click listener is attached, and enterFullScreen never makes
        // the layout visible.
        if (showAskQuestion) {
            askQuestionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.trackEvent(activity, "File Viewer Screen", "Ask a Question Button", "Clicked");
                    Intent intent = new Intent(activity, AskQuestion.class);
                    // Sends the current time label text, so the question carries the position
                    // shown on screen.
                    intent.putExtra("time", currentTimeText.getText());
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("unit_id", unitId);
                    intent.putExtra("module_id", module.getId());
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("module_name", moduleName);
                    intent.putExtra("unit_name", unitName);
                    intent.putExtra("name", tabName);
                    intent.putExtra("batch_id", batchId);
                    // True for offline playback, false otherwise.
                    intent.putExtra("NO_FORUM_REFERENCE", fromSource != null && fromSource.contentEquals("from-offline-content"));
                    activity.startActivity(intent);
                }
            });
        }
    }

    // Dragging the thumb calls onStartTrackingTouch, then onProgressChanged, then
    // onStopTrackingTouch. While userSeeking is set, regular progress updates are
    // suspended so the position does not jump during playback.
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            showController();

            userSeeking = true;
            // Removing message 2 suspends the refresh loop for the drag. onStopTrackingTouch
            // restarts it.
            handler.removeMessages(2);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (playerControl == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Example: duration 600,000 ms and progress 250 give 150,000 ms, shown as "02:30". The
            // multiplication is done in long before the cast.
            long newposition = (int) ((playerControl.getDuration() * progress) / 1000L);
            // Seeks on every drag step, not only when the thumb is released.
            playerControl.seekTo(newposition);
            if (currentTimeText != null)
                currentTimeText.setText(formatTime(newposition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            userSeeking = false;
            // userSeeking is cleared first so that updateProgress does not return early.
            updateProgress();
            updatePlayPauseIcon();
            showController();

            // Restarts the refresh loop that onStartTrackingTouch stopped.
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Applies every change, from the user or from code, to the music stream with no flags, so no
     * system volume panel appears. It keeps muted and the icon in step with the value.
     */
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int volume, boolean paramBoolean) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (volume == 0) {
                muted = true;
                volumeIcon.setImageResource(R.drawable.ic_volume_off);
            } else {
                volumeIcon.setImageResource(R.drawable.ic_volume_up_black_30dp_out);
                muted = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Stops playback, then finishes the host activity.
     */
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            playerControl.stopPlayback();
            activity.finish();
        }
    };

    /**
     * Muting saves the current volume and drives the bar to 0. Unmuting restores the saved value,
     * raised to 1 if it was 0, so unmuting always makes the stream audible.
     */
    private OnClickListener volumeIconClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!muted) {
                activityCallbacks.onMute();
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekBar.setProgress(0);
            } else {
                if (savedVolume == 0) {
                    savedVolume = 1;
                }
                volumeSeekBar.setProgress(savedVolume);
            }
        }
    };
    /**
     * With a connected cast session it compares the local video URL with the remote content ID. If
     * they differ it loads the remote media at the current position; if they match it shows a
     * toast. Any exception in that check shows an error toast. With no session, or a session that
     * is not connected, it toggles local playback.
     */
    private OnClickListener pauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String URL = null;
            if (!"from-offline-content".equalsIgnoreCase(fromSource)) {
                URL = ((ModuleDetails) activity).getVideoUrl();
            }
            castSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
            if (castSession != null) {
                if (castSession.isConnected()) {

                    try {
                        if (!URL.equals(castSession.getRemoteMediaClient().getMediaInfo().getContentId())) {
                            ((ModuleDetails) activity).loadRemoteMedia(playerControl.getCurrentPosition(), true);
                        } else {
                            Toast.makeText(activity, "Playing video remotely", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        ToastHelper.show(activity, "Error Occured in loading media");
                    }
                } else {
                    togglePlayPause();
                }
            } else {
                togglePlayPause();
            }

        }
    };
    /**
     * Fullscreen switching is refused with a toast while a connected cast session is playing.
     */
    private OnClickListener fullScreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            castSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
            if (castSession != null) {
                if (castSession.isConnected()) {
                    Toast.makeText(activity, "Playing video remotely", Toast.LENGTH_SHORT).show();
                } else {
                    toggleFullScreen();
                }
            } else {
                toggleFullScreen();
            }
        }
    };

    /**
     * Delegates to the player and does not change isFullScreen here.
     */
    private void toggleFullScreen() {
        if (playerControl == null) {
            return;
        }
        playerControl.toggleFullScreenMode();
    }

    /**
     * Seeks relative to the current position, then refreshes the bar at once instead of waiting
     * for the next refresh tick.
     */
    private void seekBackward(long timeInMillis) {
        if (playerControl == null) {
            return;
        }

        long currentPosition = playerControl.getCurrentPosition();
        long newPosition = currentPosition - timeInMillis;

        playerControl.seekTo(newPosition);
        updateProgress();
    }

    private void seekForward(long timeInMillis) {
        if (playerControl == null) {
            return;
        }

        long currentPosition = playerControl.getCurrentPosition();
        long newPosition = currentPosition + timeInMillis;

        playerControl.seekTo(newPosition);
        updateProgress();
    }

    /**
     * Inserts a status "1" row for the module with the given URL and a file name of "-" followed
     * by the module id. An insert failure is printed, and the UI still switches to the downloading
     * state.
     */
    private void setStatusForDownloading(String s) {
        Log.d("LearningApp", "startDownload");
        try {
            FileDetails details = new FileDetails();
            details.setUnitId(unitId);
            details.setModuleId(module.getId());
            details.setCourseId(courseId);
            details.setCourseName(courseName);
            details.setModuleName(module.getTitle());
            details.setUnitName(unitName);
            details.setFileName("-" + module.getId());
            details.setUrl(s);
            details.setStatus("1");
            details.setModule(module);

            fileDetailsDb.insertRow(details);
        } catch (Exception e) {
            e.printStackTrace();

        }
        progressLayout.setVisibility(View.VISIBLE);
        downloadIcon.setImageResource(R.drawable.ic_downloading_exclamation_white);
        module.setDownloadStatus("1");

    }

    /**
     * Lists at most the first two assets with their formatted sizes. Choosing one runs the same
     * start sequence as the single-asset path in downloadModule, for the chosen asset.
     */
    private void showDownloadChoiceDialog(final ArrayList<Assets> assets, final String unitId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select one file");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);

        // Asset 0 is labelled HD and asset 1 normal; an asset without a URL is left out and the click
        // handler maps the list position back. Assets beyond the second are never offered.
        if (assets != null && assets.size() > 0 && assets.get(0).getUrl() != null) {
            adapter.add("Download HD file (" + AppUtils.formatBytes(Long.parseLong(assets.get(0).getFileSize()), true) + ")");
        }

        if (assets != null && assets.size() > 1 && assets.get(1).getUrl() != null) {
            adapter.add("Download normal file (" + AppUtils.formatBytes(Long.parseLong(assets.get(1).getFileSize()), true) + ")");
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is shifted by one when the first asset was left out of the list above.
                if (assets.get(0).getUrl() == null) {
                    which++;
                }
                // Example: if asset 0 has no URL, the list shows only the normal file at position
                // 0, and which becomes 1.
                fileSize = AppUtils.formatBytes(Long.parseLong(assets.get(which).getFileSize()), true);
                AppUtils.trackEvent(activity, "File Viewer Screen", "Video Download Start", "File Size : " + fileSize + "," + "Video : " + module.getTitle() + ", Course : " + VideoControllerView.this.courseName + "," + "Tab : " + tabName);
                long time = System.currentTimeMillis();
                HashMap<String, Object> actionCB = new HashMap<>();
                actionCB.put("courseName", VideoControllerView.this.courseName);
                actionCB.put("unitName", unitName);
                String classNumber = module.getTitle();
                try {
                    classNumber = AppUtils.extractClassNumber(classNumber);
                } catch (Exception e) {
                    classNumber = module.getTitle();
                    e.printStackTrace();
                }
                actionCB.put("classNumber", classNumber);
                actionCB.put("moduleId", module.getId());
                actionCB.put("courseId", courseId);
                actionCB.put("intent", activity.getIntent());
                actionCB.put("time", time);
                actionCB.put("size", fileSize);
                Log.d("download", "" + actionCB.toString());
                // The status row is written before the application registration and the service
                // request, as in downloadModule.
                setStatusForDownloading(assets.get(which).getUrl());
                ((EdurekaApp) activity.getApplication()).registerDownload(assets.get(which).getUrl(), actionCB);
                VideoDownloadService.addDownload(Uri.parse(assets.get(which).getUrl()), activity);
                VideoControllerView.this.donwloadMixPanelEvent(assets.get(which));

            }
        });

        builder.show();
    }

    /**
     * Returns the current position in ms, or 0 when there is no player or the user is dragging.
     * Example: position 90,000 and duration 600,000 give bar progress 150, and a buffer of 40%
     * gives secondary progress 400 on the 1000 scale. It also asks the notification to update, so
     * setNotificationManager has to be called before the first refresh.
     */
    private long updateProgress() {
        if (playerControl == null || userSeeking) {
            return 0;
        }

        long position = playerControl.getCurrentPosition();
        long duration = playerControl.getDuration();
        if (seekBar != null) {
            // A duration of zero or less skips the primary progress, which avoids dividing by
            // zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = playerControl.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null) {
            // The leading slash pairs this label with the current time label, as in "01:05/10:00".
            durationText.setText("/" + formatTime(duration));
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        // Passes false on every progress tick.
        progressListener.updateNotification(false);

        return position;
    }

    /**
     * In portrait it toggles the shutter and then makes sure the controller is attached. In
     * fullscreen a visible controller is hidden after 100 ms through message 1, replacing any
     * pending hide, and a hidden controller is shown.
     */
    public void toggleControlsVisibility() {
        if (!isFullScreen) {
            toggleCenterOverlay();
            showController();
        } else if (isControllerShowing()) {
            Message msg = handler.obtainMessage(1);
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 100);
        } else {
            showController();
        }
    }

    /**
     * Returns early until createControllerView has set rootView and a player is known.
     */
    public void updateFullScreenIcon() {

        if (rootView == null || fullScreenButton == null || playerControl == null) {
            return;
        }
        if (playerControl.isFullScreen()) {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_white_30dp_out);
        }
    }

    /**
     * Keeps the bottom button and the middle button in step with the player's playing state.
     */
    public void updatePlayPauseIcon() {

        if (rootView == null || pauseButton == null || playerControl == null) {
            return;
        }
        if (playerControl.isPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_pause_out);
            middlePlayButton.setImageResource(R.drawable.ic_pause_white);
        } else {
            pauseButton.setImageResource(R.drawable.ic_play_out);
            middlePlayButton.setImageResource(R.drawable.ic_play_icon_on_video);
        }

    }

    /**
     * Does nothing in fullscreen. Hiding the shutter cancels the pending auto-hide; showing it
     * schedules an auto-hide 3 s later.
     */
    public void toggleCenterOverlay() {
        if (!isFullScreen) {
            if (videoShutter.getVisibility() == View.VISIBLE) {
                hideHandler.removeCallbacks(hideShutterRunnable);
                videoShutter.setVisibility(GONE);
                seekForwardBackwardLayout.setVisibility(GONE);
            } else if (videoShutter.getVisibility() != View.VISIBLE) {
                videoShutter.setVisibility(VISIBLE);
                seekForwardBackwardLayout.setVisibility(VISIBLE);
                hideHandler.postDelayed(hideShutterRunnable, 3000);
            }
        }
    }

    /**
     * The host must call this when done, because the receivers were registered with the activity's
     * LocalBroadcastManager. cancelReceiver is removed together with progressReceiver, since
     * initControls registers them together.
     */
    public void unregisterReceivers() {
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(cancelReceiver);
        }
        if (volumeReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(volumeReceiver);
        }
    }

    /**
     * Every tab selection, whatever the position, runs the download, cancel or delete flow.
     */
    @Override
    public void onTabSelected(int position) {
        handleDownloadButton();
    }

    @Override
    public void onTabsLoaded(int position, ArrayList<String> tabs) {

    }

    @Override
    public void onSingleTap() {
        toggleControlsVisibility();
    }

    /**
     * Handles single-finger swipes only. Side 1 changes brightness and any other side changes
     * volume.
     */
    @Override
    public void onVerticalSwipe(MotionEvent e, float distanceY, int screenSide) {
        if (e.getPointerCount() == 1) {
            if (screenSide == 1) {
                adjustBrightness(distanceY);
            } else {
                adjustVolume(distanceY);
            }
        }
    }

    @Override
    public void onHorizontalSwipe(MotionEvent event, float distanceX) {
        // Needs a single finger and a seekable player. A positive distanceX seeks 5 s forward;
        // zero or negative seeks 5 s back.
        if (event.getPointerCount() == 1 && playerControl.isSeekable()) {
            if (distanceX > 0) {
                seekForward(5000);
            } else {
                seekBackward(5000);
            }
        }
    }

    /**
     * Pausing notifies the host and stops the refresh loop. Starting does not restart it here, and
     * the icons are refreshed here only for offline content.
     */
    public void togglePlayPause() {
        if (playerControl == null) {
            return;
        }
        if (playerControl.isPlaying()) {
            activityCallbacks.onPlaybackPaused();
            playerControl.pausePlayback();
            handler.removeMessages(2);
        } else {
            playerControl.start();
        }
        if ("from-offline-content".equalsIgnoreCase(fromSource))
            updatePlayPauseIcon();
    }

    /**
     * Returns the short side divided by the long side, so the result is at most 1. Example:
     * 1080x1920 gives 0.5625.
     */
    public float getScreenAspectRatio(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float breakPoint = 0;
        float x = 0;
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            breakPoint = displayMetrics.heightPixels;
            x = displayMetrics.widthPixels;
        } else {
            breakPoint = displayMetrics.widthPixels;
            x = displayMetrics.heightPixels;
        }
        return x / breakPoint;
    }

    public String getCourseID() {
        return courseId;
    }

    public Module getModule() {
        return module;
    }

    public String getUnitID() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getcourseName() {
        return courseName;
    }

    /**
     * Returns the default display's width and height as reported for its current rotation.
     */
    public Point getDisplaySize(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        Point screenSize = new Point(displayWidth, displayHeight);
        return screenSize;
    }

    /**
     * Passing true hides the bottom bar and false shows it. It does nothing before the layout is
     * inflated.
     */
    public void setBottomControlsVisible(boolean hidden) {
        if (bottomLayout != null) {
            if (hidden) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
            }
        }
    }

    public boolean isControllerShowing() {
        return controllerShowing;
    }

    /**
     * Create the view that holds the widgets that control playback. Derived classes can override this to
     * create their own.
     *
     * @return The controller view.
     */
    protected View createControllerView() {
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.media_controller, null);
        // audioManager is assigned before initControls because the volume setup there reads it.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        initControls(rootView);

        return rootView;
    }

    /**
     * Asks for write and read external storage with request code 1 and a rationale message,
     * through a PermissionHelper created anew on each call.
     */
    public void requestStoragePermission() {
        permissionHelper = new PermissionHelper(VideoControllerView.this,
                activity);

        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        permissionHelper.requestPermissions(
                permissions,
                "Storage permission is needed to download and save files.",
                1);
    }

    /**
     * Always consumes the touch and feeds it to gestureDetector once setGestureListener has
     * created it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Runs only when not already fullscreen. It locks to sensor landscape, sets the fullscreen
     * window flag and low-profile system UI, and hides the activity's bottom views and the menu.
     * It shows the ask-a-question layout only if allowed, and applyOrientationLayout(false) then
     * sets isFullScreen.
     */
    @SuppressLint("NewApi")
    public void enterFullScreen() {
        if (!isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// for auto rotate
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Low-profile system UI flags exist only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            activity.findViewById(R.id.player_activity_bottom_frag_holder).setVisibility(View.GONE);
            activity.findViewById(R.id.video_player_activity_placeholder).setVisibility(View.GONE);
            activityBottomLayout.setVisibility(View.GONE);
            if (showAskQuestion) {
                askQuestionLayout.setVisibility(VISIBLE);
            }
            menuButton.setVisibility(GONE);

            applyOrientationLayout(false);
        }
    }

    /**
     * Mirror of enterFullScreen, run only while fullscreen. It restores portrait, the window flags
     * and the activity views, shows the top bar, and shows the menu except for offline content;
     * applyOrientationLayout(true) then clears isFullScreen.
     */
    @SuppressLint("NewApi")
    public void exitFullScreen() {
        if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // for auto rotate
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            activity.findViewById(R.id.player_activity_bottom_frag_holder).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.video_player_activity_placeholder).setVisibility(View.VISIBLE);
            topLayout.setVisibility(VISIBLE);

            if (!"from-offline-content".equalsIgnoreCase(fromSource)) {
                menuButton.setVisibility(VISIBLE);
            }
            askQuestionLayout.setVisibility(GONE);

            applyOrientationLayout(true);
        }
    }

    /**
     * Inflates the controls into this view. This view itself joins the anchor only in
     * showController. Each call inflates again and registers the broadcast receivers again.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        View v = createControllerView();
        addView(v, frameParams);
    }

    public void setCourseID(String courseID) {
        this.courseId = courseID;
    }

    public void setCourseName(String courseName) {
    }

    /**
     * Also enables or disables the pause button and the playback seek bar, when they exist.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Must be called for taps and swipes to work. It also reads maxVolume, which adjustVolume
     * needs.
     */
    public void setGestureListener(Context context) {
        controllerListener = this;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(context, new GestureHandler(context, controllerListener));
    }

    /**
     * Refreshes both icons as soon as the player is known.
     */
    public void setMediaPlayerControlListener(PlayerControl player) {
        this.playerControl = player;
        updatePlayPauseIcon();
        updateFullScreenIcon();
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public void setNotificationManager(PlaybackNotification listener) {
        this.progressListener = listener;
    }

    public void setRotationListener(Context context) {

    }

    public void setPlaybackSpeedControlsListener(PlaybackSpeedListener listener) {
        this.playbackSpeedListener = listener;
    }

    /**
     * Requires initControls to have found the speed label first.
     */
    public void setPlaybackSpeedText(String speed) {
        this.playbackSpeedText.setText(speed);

    }

    public void setUnitID(String unitID) {
        this.unitId = unitID;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Uses the same action as the insufficient-storage broadcast, so cancelReceiver in any
     * registered view cancels that module and shows REASON as a toast.
     */
    void sendCancelBroadcast(String moduleId) {
        Intent it = new Intent("insufficient-internal-storage");
        try {
            it.putExtra("module_id", moduleId);
            it.putExtra("REASON", getResources().getString(R.string.cancelled_by_user));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
        } catch (Exception w) {
            Log.e(getClass().getName(), w.getMessage());
        }


    }

    /**
     * Requires rootView. initControls calls it before the offline check that may hide the button.
     */
    public void setupCastButton() {
        mediaRouteButton = rootView.findViewById(R.id.media_route_button_video);
        CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton);

    }

    /**
     * Show the controller on screen.
     */
    public void showController() {
        if (!controllerShowing && anchorView != null) {

            // In fullscreen, showing the controller also shows the shutter and quick seek buttons,
            // and no auto-hide is scheduled for them here.
            if (isFullScreen) {

                videoShutter.setVisibility(VISIBLE);
                seekForwardBackwardLayout.setVisibility(VISIBLE);
            }

            // The LayoutTransition animates the addView below.
            anchorView.setLayoutTransition(new LayoutTransition());
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
                // Disables pause when the player reports that it cannot pause.
                if (playerControl != null && !playerControl.canPause()) {
                    pauseButton.setEnabled(false);
                }
            }
            topLayout.setVisibility(VISIBLE);
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            );
            anchorView.addView(this, tlp);
            controllerShowing = true;
        }
        // These run even when the controller is already showing, and message 2 is sent at once to
        // restart the refresh loop.
        updatePlayPauseIcon();
        updateFullScreenIcon();
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * Implemented by the host to show speed choices. setPlaybackSpeedText displays the chosen
     * speed.
     */
    public interface PlaybackSpeedListener {

        void showPlaybackSpeedOptions();
    }

    /**
     * Implemented by the host player. Positions and durations are in milliseconds, as formatTime
     * and the seek math assume, and the buffer percentage is 0 to 100, scaled by 10 for the seek
     * bar.
     */
    public interface PlayerControl {

        void toggleFullScreenMode();

        boolean isFullScreen();

        boolean isSeekable();

        void stopPlayback();

        void start();

        void pausePlayback();

        boolean isPlaying();

        boolean canPause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        int getBufferPercentage();
    }

    // Message 1 hides the controller, message 2 refreshes the progress every second.
    private static class ControllerHandler extends Handler {
        /**
         * The weak reference keeps delayed messages from holding a detached view in memory.
         */
        private final WeakReference<VideoControllerView> playerRef;

        ControllerHandler(VideoControllerView player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView player = playerRef.get();
            // Messages that arrive after the view is collected, or before a player is set, are
            // dropped.
            if (player == null || player.playerControl == null) {
                return;
            }
            long pos = 0;
            switch (msg.what) {
                case 1:
                    player.hideController();
                    break;
                case 2:
                    pos = player.updateProgress();
                    if (!player.userSeeking && player.controllerShowing && player.playerControl.isPlaying()) {
                        msg = obtainMessage(2);
                        // The delay lines the next refresh up with the next whole second of
                        // position: position 12,300 ms gives a 700 ms delay. Rescheduling stops
                        // when the user seeks, the controller hides or playback pauses, until
                        // message 2 is sent again.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }
}
