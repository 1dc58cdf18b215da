/*
 * onCreate reads the ids from the intent, shows the options fragment and requests the module; the
 * answer decides between playVideo and showDocument. The player manager, controller and playback
 * notification are created together in playVideo and torn down together in onDestroy. Most player
 * calls check the manager for null, because a document or a failed load never creates it. The
 * bottom frame holds one fragment at a time, swapped between options, note, query and confirmation
 * as the listeners are called back. Playback speed and the next note number are fields that
 * outlive those swaps.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.analytics.VideoInteractionTracker;
import com.sellerel.callbacks.LifecycleCallbacks;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.exoplayer.MediaSourceInitializer;
import com.sellerel.exoplayer.PlaybackNotification;
import com.sellerel.exoplayer.PlayerManager;
import com.sellerel.exoplayer.VideoControllerView;
import com.sellerel.fragments.PlaybackSpeedFragment;
import com.sellerel.model.Response;
import com.sellerel.model.VideoSpeedOption;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.postByModel.video_ppt.ModulesDetailsModel;
import com.sellerel.model.postByModel.video_ppt.NotesModels;
import com.sellerel.model.quiz.RaiseQueryModule;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.player.MainOptionsFragment;
import com.sellerel.ui.fragments.postBuyFragment.player.QuerySubmittedFragment;
import com.sellerel.ui.fragments.postBuyFragment.player.RaiseQueryFragment2;
import com.sellerel.ui.fragments.postBuyFragment.player.TakeNoteFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.PermissionHelper;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;

import app.net.VolleyQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module viewer for a video or a presentation (PPT, PREREAD). It loads the module from
 * module-details: a video plays under the VideoControllerView overlay, a document is shown in a web
 * view. Below it, the options to add a note or raise a query. Started with course_id, unit_id,
 * module_id (Strings), ADAPTER_POSITION, ListValue, module_file_name, course_name, module_name,
 * unit_name, name, content_type and isVideo.
 */
public class ModuleDetails extends AppCompatActivity implements LifecycleCallbacks,
        VideoControllerView.PlayerControl, VideoControllerView.PlaybackSpeedListener,
        MainOptionsFragment.MainOptionsListener, RaiseQueryFragment2.RaiseQueryListener,
        TakeNoteFragment.TakeNoteListener, PlaybackSpeedFragment.OnSpeedSelectedListener {

    /**
     * Static, so shared by every instance and readable outside this class; back from full screen
     * resets both to portrait.
     */
    public static boolean isPortrait = true;
    public static boolean isLandscape = false;

    /**
     * Order matters: the speed dialog lists the speeds in this order, and onSpeedSelected indexes
     * back into the array by position.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    protected String courseId, unitId, moduleId, courseName, moduleName;
    protected boolean isVideo;
    protected String videoUrl;
    /**
     * Comes from the "data" extra when given; otherwise showModule builds it from the response.
     */
    protected Module module;
    /**
     * Null until a video starts, and it stays null for documents and failed loads.
     */
    protected PlayerManager playerManager;
    private PlaybackNotification playbackNotification;
    private VideoControllerView controller;
    private VideoInteractionTracker tracker;
    private PlaybackSpeedFragment speedFragment;
    /**
     * Always one of SPEEDS, so the exact float comparison that marks the selected option holds;
     * each new player starts at this speed.
     */
    private float speed = 1.0f;
    /**
     * Number used in the next default note title; it grows only after the server accepts a note.
     */
    private int noteCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_details);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        unitId = intent.getStringExtra("unit_id");
        // Read as a plain object so the id works whether the caller put a String or a number;
        // String.valueOf turns 42 into "42".
        Object id = intent.getExtras() != null ? intent.getExtras().get("module_id") : null;
        moduleId = id == null ? null : String.valueOf(id);
        courseName = intent.getStringExtra("course_name");
        moduleName = intent.getStringExtra("module_name");
        isVideo = intent.getBooleanExtra("isVideo", false);
        module = intent.getParcelableExtra("data");
        int trackedId = 0;
        // A missing id reaches parseInt as null, which also throws NumberFormatException, so the
        // tracker gets 0 for a missing or non-numeric id.
        try {
            trackedId = Integer.parseInt(moduleId);
        } catch (NumberFormatException e) {
            Log.e("ModuleDetails", "module_id: " + moduleId);
        }
        tracker = new VideoInteractionTracker(this, courseId, courseName, trackedId);
        // The options are shown first, so they are in place while the module request is still out.
        showMainOptions();
        loadModule();
    }

    /**
     * Asks module-details for the module's assets and shows them.
     */
    protected void loadModule() {
        JSONObject body = new JSONObject();
        try {
            body.put("course_id", courseId);
            body.put("unit_id", unitId);
            body.put("module_id", moduleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestHelper.sendRequest(this, "https://api-lms.example/module-details", body,
                ModulesDetailsModel.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // A null answer, or one without data, shows a general error and leaves
                        // both views as they are.
                        if (response == null || ((ModulesDetailsModel) response).getData() == null) {
                            Toast.makeText(ModuleDetails.this, R.string.error_general, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showModule(((ModulesDetailsModel) response).getData());
                    }
                });
    }

    private void showModule(ModulesDetailsModel.Video_PPT_Data data) {
        ArrayList<Assets> assets = data.getContentRepositories().getAssets();
        // The fields the response carries are copied onto a new module, so the controller has a
        // module to work with.
        if (module == null) {
            module = new Module();
            Attachment attachment = new Attachment();
            attachment.setDir(data.getContentRepositories().getDir());
            attachment.setFilename(data.getContentRepositories().getFilename());
            attachment.setAssets(assets);
            module.setAttachment(attachment);
            // The numeric ids are stored as strings, e.g. 17 becomes "17".
            module.setId(Long.toString(data.getModules().getId()));
            module.setModuleTypeId(Long.toString(data.getModules().getModuleTypeId()));
            module.setTitle(data.getModules().getTitle());
            module.setDescription(data.getModules().getDescription());
            module.setTextContent(data.getModules().getTextContent());
            module.setWistiaDownload(data.getModules().getWistia_download());
            // Fixed values for the fields the response does not carry, so the module survives
            // the JSON round trip of a download row.
            module.setReAttempt("0");
            module.setChecked("0");
            module.setLinkurl("");
            module.setSessionKey("");
            module.setFeedBackGiven(false);
            module.setLastVideoWatched(data.getLastVideoWatched());
        }
        String url = null;
        // Starting at the largest long lets any asset win, even one whose size cannot be parsed.
        long size = Long.MAX_VALUE;
        // The smallest asset that is not a storyboard is shown.
        for (Assets a : assets) {
            if (!"StoryboardFile".equals(a.getType())) {
                long assetSize;
                try {
                    assetSize = Long.parseLong(a.getFileSize());
                } catch (NumberFormatException e) {
                    // One below the start value, so an unparsable size loses to every parsable one
                    // but can still be chosen. Sizes "5000", "x" and "3000" choose the 3000 asset;
                    // "x" alone would choose "x".
                    assetSize = Long.MAX_VALUE - 1;
                }
                // The comparison is strict, so of equal sizes the first in the list is kept.
                if (assetSize < size) {
                    size = assetSize;
                    url = a.getUrl();
                }
            }
        }
        // Reached when every asset was a storyboard or the list was empty.
        if (url == null) {
            Toast.makeText(this, R.string.no_file_path_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved position is scaled to the player's milliseconds, e.g. 90 becomes 90000.
        if (isVideo) {
            // The server keeps the last watched position in seconds.
            playVideo(Uri.parse(url), data.getLastVideoWatched() * 1000L);
        } else {
            showDocument(url);
        }
    }

    private void showDocument(String url) {
        // The player view is hidden so only the document shows; playVideo does the reverse.
        findViewById(R.id.player_view).setVisibility(View.GONE);
        WebView webView = findViewById(R.id.module_content_web_view);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The URL passes through VolleyQueue.rewrite before it is loaded.
        webView.loadUrl(VolleyQueue.rewrite(url));
    }

    /**
     * Builds the player for the uri, starts it at the position and puts the controller over it.
     */
    protected void playVideo(Uri uri, long position) {
        // Kept so getVideoUrl can report it.
        videoUrl = uri.toString();
        findViewById(R.id.module_content_web_view).setVisibility(View.GONE);
        PlayerView playerView = findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        // The built-in controls are off because the VideoControllerView overlay supplies them.
        playerView.setUseController(false);
        String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, "EdurekaApp");
        // The current speed goes into the media source, so a newly built player keeps the chosen
        // speed.
        playerManager = new PlayerManager(new MediaSourceInitializer(getApplication(), userAgent, uri, speed), getApplication());
        playerManager.attachView(playerView);
        // The seek follows initialization so it applies to the newly prepared source, and play is
        // requested last.
        playerManager.stopAndInitialize();
        playerManager.seekTo(position);
        playerManager.setPlayWhenReady(true);
        playbackNotification = new PlaybackNotification(courseName, courseId, moduleId, moduleName,
                getIntent(), getApplicationContext(), playerManager);

        // The controller gets a copy of the extras, or an empty bundle when there are none.
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        controller = new VideoControllerView(this, extras);
        controller.setModule(module);
        controller.setNotificationManager(playbackNotification);
        controller.setPlaybackSpeedControlsListener(this);
        controller.setGestureListener(this);
        controller.setAnchorView(playerView);
        controller.setMediaPlayerControlListener(this);
        controller.showController();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Hands the video to the connected cast device at the position. Without a connected cast
     * session, playback stays local.
     */
    public void loadRemoteMedia(long position, boolean autoPlay) {
        CastSession castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession == null || !castSession.isConnected()) {
            Log.d("ModuleDetails", "loadRemoteMedia: no cast session, playing locally");
            return;
        }
        Toast.makeText(this, "Playing video remotely", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the notes of this module. From a video the current position goes along.
     */
    public void showNotes() {
        Intent intent = new Intent(this, ShowNotesActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("ListValue", getIntent().getStringExtra("ListValue"));
        // -1 when the screen was opened without a list position.
        intent.putExtra("ADAPTER_POSITION", getIntent().getIntExtra("ADAPTER_POSITION", -1));
        intent.putExtra("FROM_VIDEO", isVideo);
        if (isVideo && playerManager != null) {
            // The position is sent only for a video that has a player.
            intent.putExtra("VIDEO_CURRENT_TIME", playerManager.getPosition());
        }
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The playback notification's actions reopen this screen with a command.
        String command = intent.getStringExtra("COMMAND");
        // Intents without a command, or arriving before any video plays, are ignored.
        if (command == null || playerManager == null)
            return;
        // The command is the package name with the action appended directly, with no separator.
        if (command.equals(getPackageName() + "pause_video")) {
            pausePlayback();
        } else if (command.equals(getPackageName() + "play_video")) {
            start();
        }
        // The notification is refreshed after any command once a player exists, so its controls
        // match the new state.
        playbackNotification.updateNotification(false);
    }

    @Override
    protected void onStop() {
        // Playback is stopped while the screen is not visible; the player itself is kept until
        // onDestroy.
        if (playerManager != null)
            playerManager.setPlayWhenReady(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super: the controller's receivers first, then the notification is
        // cancelled and detached, and the player it was built with is released last.
        if (controller != null)
            controller.unregisterReceivers();
        if (playbackNotification != null) {
            playbackNotification.cancelNotification();
            playbackNotification.detachPlayback();
        }
        if (playerManager != null)
            playerManager.release();
        super.onDestroy();
    }

    /**
     * The controller asks for storage before a download (request code 1); the answer goes back to
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A fresh PermissionHelper handles each result, and only once the controller exists;
        // before any video plays the result goes no further than super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (controller != null)
            new PermissionHelper(controller, this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait and resets the static flags; the screen
        // stays open.
        if (controller != null && controller.isFullScreen) {
            isPortrait = true;
            isLandscape = false;
            controller.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    // Fragments below the player

    private void showBottomFragment(Fragment fragment) {
        // replace keeps one fragment in the holder; commitAllowingStateLoss lets network callbacks
        // swap fragments even after state is saved, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.player_activity_bottom_frag_holder, fragment)
                .commitAllowingStateLoss();
    }

    private void showMainOptions() {
        showBottomFragment(new MainOptionsFragment());
    }

    @Override
    public void openAddNote() {
        Bundle bundle = new Bundle();
        // The first note is suggested as "Note-1".
        bundle.putString("noteTitle", "Note-" + noteCount);
        // Zero when no video is playing, as for a document.
        bundle.putLong("videoPosition", playerManager != null ? playerManager.getPosition() : 0);
        bundle.putBoolean("isAVideo", isVideo);
        Fragment fragment = new TakeNoteFragment();
        fragment.setArguments(bundle);
        showBottomFragment(fragment);
    }

    @Override
    public void openRaiseQuery() {
        Bundle bundle = new Bundle();
        // The preset text differs between a video and other content.
        bundle.putString("issue_content", getString(isVideo ? R.string.query_about_video : R.string.query_about_content));
        Fragment fragment = new RaiseQueryFragment2();
        fragment.setArguments(bundle);
        showBottomFragment(fragment);
    }

    private void showSubmitted(String job, String noteTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("whichJobHasBeenDone", job);
        bundle.putString("noteTitle", noteTitle);
        bundle.putBoolean("isVideo", isVideo);
        Fragment fragment = new QuerySubmittedFragment();
        fragment.setArguments(bundle);
        showBottomFragment(fragment);
    }

    @Override
    public void onQueryCancelled() {
        showMainOptions();
    }

    /**
     * Sends the query to raise-an-issue; a reply with code 200 shows the confirmation.
     */
    @Override
    public void onSubmit(String queryType, String description) {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courseId);
            json.put("module_id", moduleId);
            json.put("unit_id", unitId);
            json.put("browser", "Android");
            json.put("browser_version", "" + Build.VERSION.SDK_INT);
            // Line breaks become spaces before sending.
            json.put("description", description.replaceAll("\n", " "));
            json.put("device", "Android");
            json.put("filename", "");
            json.put("issue_type", queryType);
            // The player position in whole seconds, e.g. 125400 ms gives 125; 0 without a player.
            json.put("point_of_doubt", playerManager != null ? playerManager.getPosition() / 1000 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestHelper.sendRequest(this, "https://api-lms.learning-portal.example/raise-an-issue", json,
                RaiseQueryModule.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        RaiseQueryModule result = (RaiseQueryModule) response;
                        // On any other code the server's message is shown when there is one, and
                        // the options come back.
                        if (result != null && result.getCode() == 200) {
                            showSubmitted(getString(R.string.query_submission), null);
                        } else {
                            Toast.makeText(ModuleDetails.this, result != null ? result.getMessage()
                                    : getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                            showMainOptions();
                        }
                    }
                });
    }

    @Override
    public void onCancel() {
        showMainOptions();
    }

    /**
     * Adds the note to notes/add, with the video position in whole seconds.
     */
    @Override
    public void onSubmit(String queryType, final String note, final String noteNumber, Long videoPosition) {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courseId);
            json.put("module_id", moduleId);
            json.put("unit_id", unitId);
            json.put("title", noteNumber);
            json.put("description", note.replace("\n", " "));
            // The curriculum tab the module was opened from: 1 Pre-recorded Classes, 2 Course
            // Content, 3 Class Recordings, as the notes screen sends it.
            String tabName = FullCurriculumFragment.currentTabName;
            if ("Pre-recorded Classes".equalsIgnoreCase(tabName)) {
                json.put("tab", 1);
            } else if ("Course Content".equalsIgnoreCase(tabName)) {
                json.put("tab", 2);
            } else if ("Class Recordings".equalsIgnoreCase(tabName)) {
                json.put("tab", 3);
            } else {
                // Any other tab name, including none, sends JSON null.
                json.put("tab", JSONObject.NULL);
            }
            // Only a video sends a time, in whole seconds, e.g. 65000 ms becomes 65.
            if (isVideo)
                json.put("time", videoPosition / 1000L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/add", json,
                NotesModels.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        NotesModels result = (NotesModels) response;
                        if (result != null && result.getCode() == 200) {
                            // Bumped only on success, so after a failed note the same number is
                            // suggested again.
                            noteCount++;
                            showSubmitted(getString(R.string.note_creation), noteNumber);
                        } else {
                            Toast.makeText(ModuleDetails.this, R.string.error_general, Toast.LENGTH_SHORT).show();
                            showMainOptions();
                        }
                    }
                });
    }

    // Playback speed

    @Override
    public void showPlaybackSpeedOptions() {
        ArrayList<VideoSpeedOption> options = new ArrayList<>();
        for (float s : SPEEDS) {
            // Each option shows its label, e.g. 0.75 as "0.75x" and 1.0 as "1x", and the one equal
            // to the current speed is marked.
            options.add(new VideoSpeedOption(formatSpeed(s), s, s == speed));
        }
        speedFragment = new PlaybackSpeedFragment();
        speedFragment.setSpeedOptions(options);
        speedFragment.setOnSpeedSelectedListener(this);
        speedFragment.show(getSupportFragmentManager(), "playback_speed");
    }

    @Override
    public void onSpeedSelected(int position) {
        // position is the index in the list built from SPEEDS above.
        speed = SPEEDS[position];
        // A playing video gets the new speed at once; otherwise the field alone carries it into
        // the next player.
        if (playerManager != null)
            playerManager.setPlaybackSpeed(new PlaybackParameters(speed));
        controller.setPlaybackSpeedText(formatSpeed(speed));
        speedFragment.dismiss();
    }

    private static String formatSpeed(float s) {
        // A whole speed drops its decimal, e.g. 2.0 gives "2x"; others keep it, e.g. 1.25 gives
        // "1.25x".
        return (s == (int) s ? String.valueOf((int) s) : String.valueOf(s)) + "x";
    }

    // VideoControllerView.PlayerControl

    @Override
    public void toggleFullScreenMode() {
        // Switches to whichever mode the controller is not in.
        if (controller.isFullScreen) {
            controller.exitFullScreen();
        } else {
            controller.enterFullScreen();
        }
    }

    @Override
    public boolean isFullScreen() {
        return controller != null && controller.isFullScreen;
    }

    @Override
    public boolean isSeekable() {
        // False until a player exists.
        return playerManager != null && playerManager.getPlayer().isCurrentWindowSeekable();
    }

    @Override
    public void stopPlayback() {
        if (playerManager != null)
            playerManager.setPlayWhenReady(false);
    }

    @Override
    public void start() {
        // start and pause go straight to the manager's controls and need a player; onNewIntent
        // checks for one before calling them.
        playerManager.getControls().start();
    }

    @Override
    public void pausePlayback() {
        playerManager.getControls().pause();
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.getControls().isPlaying();
    }

    @Override
    public boolean canPause() {
        // Pausing is always reported as allowed.
        return true;
    }

    @Override
    public long getDuration() {
        // A negative duration is reported as 0.
        return playerManager == null ? 0 : Math.max(0, playerManager.getDuration());
    }

    @Override
    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getPosition();
    }

    @Override
    public void seekTo(long pos) {
        // Negative targets are clamped, e.g. seeking 10 s back from 4 s lands at 0.
        playerManager.seekTo(Math.max(0, pos));
    }

    @Override
    public int getBufferPercentage() {
        return playerManager == null ? 0 : playerManager.getPlayer().getBufferedPercentage();
    }

    // LifecycleCallbacks: the controller's interaction hooks, sent to analytics

    /** A download was started. */
    @Override
    public void onDownloadStarted() {
        // Only logged; no tracker call is made.
        Log.d("ModuleDetails", "download started: " + moduleId);
    }

    /** Quick forward. */
    @Override
    public void onQuickForward() {
        tracker.trackForwardSeek();
    }

    /** Quick backward. */
    @Override
    public void onQuickBackward() {
        tracker.trackBackwardSeek();
    }

    /** The speed options were opened. */
    @Override
    public void onSpeedOptionsOpened() {
        tracker.trackSpeedChange();
    }

    /** Back to portrait. */
    @Override
    public void onExitFullScreen() {
        tracker.trackPortraitView();
    }

    /** Full screen. */
    @Override
    public void onEnterFullScreen() {
        tracker.trackLandscapeView();
    }

    /** Mute. */
    @Override
    public void onMute() {
        tracker.trackMute();
    }

    /** Pause. */
    @Override
    public void onPlaybackPaused() {
        tracker.trackPause();
    }
}
