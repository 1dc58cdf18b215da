/*
 * Runs a video lesson screen and reports back to a VideoPlayerView. The constructor reads the
 * launch Bundle and then either plays a local Uri (offline) or requests module details and plays
 * the smallest non-storyboard asset. preparePlayer builds a fresh PlayerManager, analytics tracker
 * and notification, and registers this class for player, control and seek-preview callbacks.
 * changeVideo switches modules by rebuilding the player, and stopAndSavePlayback stores the
 * position, reports watched seconds (or keeps them in encrypted prefs) and releases the player.
 * Shared state such as player, playerPosition (milliseconds), moduleId, videoUri and storyboardUrl
 * ties these paths together.
 */
package com.sellerel.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.analytics.VideoInteractionTracker;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.db.BookMarkTable;
import com.sellerel.exoplayer.MediaSourceInitializer;
import com.sellerel.exoplayer.PlaybackNotification;
import com.sellerel.exoplayer.PlayerManager;
import com.sellerel.model.Response;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.VideoPlayer.VideoModuleDetails;
import com.sellerel.model.db.BookMark;
import com.sellerel.model.mycourse.RecentlyWatchedVideo;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.postByModel.video_ppt.ModulesDetailsModel;
import com.sellerel.dnd.BasePresenter;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.BitmapUtils;
import com.sellerel.utils.ImagePreviewDownloader;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.Util;

import co.edureka.app.R;
import com.google.gson.Gson;

import app.common.time.TimeFormatter;
import app.db.BaseDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.EncryptedPrefs;

/**
 * Acts as the listener for control progress, control visibility, preview-seekbar loading and
 * player events; preparePlayer passes this instance to each new PlayerManager through
 * addPlayerListener.
 */
public class VideoPlayerPresenter extends BasePresenter implements PlayerControlView.ProgressUpdateListener, PlayerControlView.VisibilityListener, PreviewLoader, Player.EventListener
{

/**
 * The presenter touches the UI only through these callbacks, so the screen must implement every
 * one of them.
 */
public interface VideoPlayerView{
    void toggleFullScreenButtons();

    void showNextVideoButton();

    void hideBuffering();

    void setPlayer(PlayerManager playerManager);

    void setPreviewTimeBackground();

    void clearPreviewTimeBackground();

    void showPlayerStarted();

    void showPreview(Bitmap bitmap);

    void showBuffering();

    void hideSpeedChooser();

    void setPreviewTime(String time);

    void showPlayButton();

    void switchToLandscape();

    void switchToPortrait();

    void setRemainingTime(String time);

    void toggleSpeedChooser();

    Intent getLaunchIntent();

    int getOrientation();

    void bindModule(Module module);

    void toggleNetworkProgress ();

    void closeScreen ();

    void showLoading();

    void hideProgress ();

    void hideNextVideoButton ();

    void moveToNextVideo ();

    void onVideoUriReady (Uri uri);

    void setSpeedLabel(float newSpeed);
}

/**
 * Storyboard image set through setPreviewBitmap; loadPreview skips the thumbnail while it is null
 * but still updates the time label.
 */
private Bitmap thumbnailBitmap;
PlaybackNotification notificationHelper ;
VideoPlayerView view;

/**
 * Last speed applied to the player; setPlaybackSpeed compares against it to skip repeat calls, and
 * buildMediaSourceFactory passes it to MediaSourceInitializer.
 */
float playbackSpeed = 1.0f;
ContentConsumptionTracker analyticsTracker;
VideoInteractionTracker moduleTracker;
PlayerManager player;
/**
 * Held in milliseconds: argument and server values arrive in seconds and are multiplied by 1000,
 * while player.getPosition() values are stored as they are.
 */
long playerPosition = 0;
int moduleId;
String moduleName, unitName, unitId;
private String courseName;
String fromSource;
ModulesDetailsModel.Video_PPT_Data videoPptData;
private Module module;
String courseId;
private float currentSpeed = 1.0f;
private Uri videoUri;
private String storyboardUrl;
Context context;
Bundle arguments;
/**
 * Starts true; changeVideo clears it so a module-details response from initView that arrives after
 * a module switch is dropped.
 */
boolean isActive = true;
public VideoPlayerPresenter(VideoPlayerView view, Bundle bundle, Context c) {
    this.view = view;
    arguments = bundle;
    context = c;
    // readArguments must run first, because initView branches on fromSource and uses courseId,
    // moduleId, videoUri and playerPosition.
    readArguments();
    initView();
}

@Override
public void onLoadingChanged(boolean b) {
    Log.d("VideoPlayerPresenter", "onLoadingChanged: ");


}

private void initView()
{
    // Offline playback already has its Uri from the arguments, so no request is made and no
    // storyboard URL is passed.
    if(fromSource != null && fromSource.equals("from-offline-content"))
    {
        view.showLoading();
        moduleTracker = new VideoInteractionTracker(context, courseId, courseName, moduleId);

        preparePlayer(false, videoUri, playerPosition,null);
        startPlayer();
    }
    else
    {
        String node = "https://api-lms.example/module-details";

        HashMap<String ,String> params  = new HashMap<>();
        // String concatenation sends a missing value as the text "null" rather than leaving the
        // key out.
        params.put("course_id",""+courseId);
        params.put("unit_id",""+unitId);
        params.put("module_id",""+moduleId);
        JSONObject requestData = new JSONObject(params);
        Log.d("VideoActivityPresenter", "initView: ");
        Log.d("VideoActivityPresenter", "initView: "+courseId);
        Log.d("VideoActivityPresenter", "initView: "+unitId);
        Log.d("VideoActivityPresenter", "initView: "+moduleId);
        ApiRequestHelper.sendSimpleRequest(context,node ,requestData, ModulesDetailsModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                // Ignores the response once changeVideo has taken over, so a late reply cannot
                // replace the newly chosen module.
                if(isActive)
                {
                    videoPptData = ((ModulesDetailsModel) response).getData();
                    ArrayList<Assets>asset_list =videoPptData.getContentRepositories().getAssets();
                    Uri uri = pickVideoUrl(asset_list);
                    // With no playable asset, the user only sees a toast and no player is built,
                    // so player stays null.
                    if (uri == null) {
                        Toast.makeText(context, R.string.error_general, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    storyboardUrl =findStoryboardUrlFromAssets(asset_list);
                    videoUri = uri;
                    view.onVideoUriReady(uri);
                    // Keeps a position given in the launch arguments; otherwise the server's
                    // seconds become milliseconds, for example 90 gives 90000.
                    if(playerPosition == 0)
                        playerPosition = videoPptData.getLastVideoWatched() *1000;
                    moduleTracker = new VideoInteractionTracker(context, courseId, courseName, moduleId);

                    view.showLoading();
                    preparePlayer(false, uri, playerPosition,  storyboardUrl);
                    fillModuleFromPpt(videoPptData);
                    view.bindModule(module);
                    fillModuleFromPpt(videoPptData);
                    view.bindModule(module);



                    // preparePlayer was called with playWhenReady false, so playback begins only
                    // through this start call.
                    startPlayer();

                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The failure is only logged and toasted; no player is created on this path.
                Log.e("VideoPlayerPresenter","onErrorResponse: "+error.toString());
                Toast.makeText(context, R.string.error_general, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/**
 * Returns the URL of the first asset typed "StoryboardFile", or null when none exists, which makes
 * preparePlayer show the play button.
 */
private String findStoryboardUrl(VideoModuleDetails.Assets[] assets) {

    for(VideoModuleDetails.Assets a : assets)
    {
        if(a.getType().equals("StoryboardFile"))
            return  a.getUrl();

    }
    return null;
}

@Override
public void loadPreview(long previewPosition, long totalDuration) {

    try {
        if(thumbnailBitmap != null)
        {
            Bitmap bitmap = BitmapUtils.getSeekThumbnail(previewPosition, totalDuration, thumbnailBitmap, 150, 200);
            view.showPreview(bitmap);

        }

        // Scrubbing also resumes playback.
        if(player != null)
            player.setPlayWhenReady (true);

        String timeLabel = TimeFormatter.formatSeconds(previewPosition / 1000);


        view.setPreviewTime(timeLabel);
    }
    catch (Exception e)
    {
        // Any failure while building the preview is logged and otherwise ignored, so scrubbing
        // continues.
        Log.d("VideoPlayerPresenter", "loadPreview: ",e);
    }
}
@Override
public void onProgressUpdate(long previewPosition, long totalDuration)
{

    if(player != null) {

        long timeElapsed = previewPosition / 1000;
        long timeLeft = (player.getDuration() / 1000) - timeElapsed;
        if (timeLeft <= 0)
            timeLeft = 0;
        String text = (TimeFormatter.formatSeconds(timeLeft));

        view.setRemainingTime(text);
        if (notificationHelper != null)
            notificationHelper.updateNotification(true);
    }
}
@Override
public void onVisibilityChange(int reason)
{
    view.setPreviewTimeBackground();
    view.clearPreviewTimeBackground();
    view.hideSpeedChooser();
}
@Override
public void onIsPlayingChanged(boolean isPlaying)
{
    if(isPlaying)
    {
        notificationHelper.updateNotification(true);
        analyticsTracker.startTimer();
    }
    else
    {
        notificationHelper.updateNotification(true);
        analyticsTracker.stopTimer();
    }
    Log.d("VideoPlayerPresenter", "onIsPlayingChanged: "+isPlaying);
}

public void setPreviewBitmap(Bitmap bitmap) {
    this.thumbnailBitmap = bitmap;
}

/**
 * The player is called only when the speed differs, and it must be non-null then; the label and
 * chooser are updated in both cases.
 */
public void setPlaybackSpeed(float playbackSpeed) {
    if(playbackSpeed != this.playbackSpeed)
    {
        player.setPlaybackSpeed(new PlaybackParameters(playbackSpeed));
        this.playbackSpeed = playbackSpeed;
    }
    view.setSpeedLabel(this.playbackSpeed);
    view.hideSpeedChooser();
}

private void captureRecentVideoDetails()
{
    Log.d("VideoPlayerPresenter", "captureRecentVideoDetails: ");
    RecentlyWatchedVideo videoDetails = new RecentlyWatchedVideo();
    videoDetails.lastPlayerPosition= player.getPosition();
    videoDetails.courseId = courseId;
    videoDetails.moduleId = moduleId+"";
    videoDetails.unitId = unitId+"";
    videoDetails.unitName =unitName;
    videoDetails.courseName = courseName;
    videoDetails.moduleName = moduleName;
    String HighlightGrp=arguments.getString("highlight_group");
    videoDetails.totalVideoLength = player.getDuration();

    videoDetails.highlightGrp = HighlightGrp;
    Gson jsonMapper = new Gson();
    String jsonString = jsonMapper.toJson(videoDetails);
    EncryptedPrefs.putString(context, "edureka", "recent_video_details", jsonString);
}

private void readArguments()
{
    fromSource = arguments.getString("from");
    courseId = arguments.getString("course_id");
    if(fromSource != null && fromSource.equals("from-offline-content"))
    {
        Module module = arguments.getParcelable("data");

        moduleId = Integer.parseInt(module.getId());
        videoUri = arguments.getParcelable("url");

    }
    else
    {
        moduleId = arguments.getInt("module_id");


    }

    unitId = arguments.getString("unit_id");
    courseName = arguments.getString("course_name");
    courseId = arguments.getString("course_id");
    moduleName = arguments.getString("module_name");
    unitName = arguments.getString("unit_name");
    // Arguments carry seconds, so a value of 42 becomes 42000 ms for seeking.
    playerPosition = arguments.getLong("player_position",0)*1000;
}
private String classNumberOrName(String currentModuleName)
{
    try {
        return AppUtils.extractClassNumber(currentModuleName);
    } catch (Exception e) {
        Log.e( VideoPlayerPresenter.class.getName(), e.getMessage());
    }
    return currentModuleName;
}

private PlayerManager.PlayerInitializer buildMediaSourceFactory(float speed,Uri videoUri) {

    String userAgent = Util.getUserAgent(context, "EdurekaApp");
    MediaSourceInitializer initializer =  new MediaSourceInitializer(EdurekaApp.getInstance(),userAgent,videoUri,playbackSpeed);
    return initializer;

}

public Uri pickVideoUrl(ArrayList<Assets> assets) {
    // Sizes arrive as strings and are parsed, so a non-numeric size throws NumberFormatException.
    // With sizes "5000" and "2000", the "2000" asset wins; on equal sizes the first one is kept
    // because the comparison is strict. Returns null when the list holds only storyboard files or
    // is empty.
    String url = null;
    Uri uri = null;
    long size = Long.MAX_VALUE;

    Log.d("VideoPlayerPresenter", "getVideoUrl: "+assets.toString());
    // the smallest non-storyboard asset is used for playback
    for(Assets a : assets)
    {
        if(!a.getType().equals("StoryboardFile"))
        {
            if(Long.parseLong(a.getFileSize()) < size)
            {
                size = Long.parseLong(a.getFileSize());
                url = a.getUrl();
                uri = Uri.parse(url);

            }

        }


    }
    Log.d("VideoPlayerPresenter", "getVideoUrl: "+uri);
    return uri;

}

public Uri pickVideoUri(VideoModuleDetails.Assets[] assets) {
    // Same smallest-file choice as pickVideoUrl, for the array form with numeric sizes used by
    // changeVideo.
    String url = null;
    Uri uri = null;
    long size = Long.MAX_VALUE;
    for(VideoModuleDetails.Assets a : assets)
    {
        if(!a.getType().equals("StoryboardFile"))
        {
            if(a.getFileSize() < size)
            {
                size = a.getFileSize();
                url = a.getUrl();
                uri = Uri.parse(url);

            }

        }


    }
    return uri;

}

public void enterFullscreen() {
    // Acts only in portrait, so the fullscreen buttons are toggled only when the orientation
    // really changes.
    if (view.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        view.switchToLandscape();
        view.toggleFullScreenButtons();
    }
}
public void moveToNextVideo()
{
    moduleTracker.trackNext();
    view.moveToNextVideo();
}
public void exitFullscreen() {
    // The mirror of enterFullscreen: acts only when leaving landscape.
    if (view.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
        view.switchToPortrait();
        view.toggleFullScreenButtons();
    }
}
public boolean isVideoPlaying()
{
    try {
        return  player.getControls().isPlaying();
    }
    catch (Exception e) {
        Log.d("VideoPlayerPresenter", "isVideoPlaying: ");
        return true;
    }

}
public void trackBackwardSeek()
{
    moduleTracker.trackBackwardSeek();

}

public void trackForwardSeek()
{
    moduleTracker.trackForwardSeek();
}

public void trackLandscapeView()
{
    moduleTracker. trackLandscapeView();

}

public void trackPipView()
{
    moduleTracker. trackPipView();
}

public void trackPause()
{
    moduleTracker.trackPause();

}

public void trackPortraitView()
{
    moduleTracker.trackPortraitView();
}

public void trackSpeedChange()
{
    moduleTracker.trackSpeedChange();
}

public void retryPlayback() {
    // Rebuilds the player at the saved position without autoplay; it does nothing until a video
    // Uri is known.
    if (videoUri != null)
        preparePlayer(false, videoUri, playerPosition,storyboardUrl);
}
private JSONObject buildProgressJson()
{
    JSONObject params = new JSONObject ();

    try
    {

        params.put("course_id",courseId);
        params.put("module_id", moduleId);
        params.put("unit_id", unitId);
        params.put("seconds_watched", player.getPosition()/ 1000);

    }
    catch (JSONException e)
    {
        e.printStackTrace();
    }
    return params;

}
public void stopAndSavePlayback() {
    // Order matters: playback is paused and the position captured before releasePlayer discards
    // the player, and the notification is detached before release.
    if (player != null) {

        player.setPlayWhenReady(false);
        playerPosition = player.getPosition();
        captureRecentVideoDetails();

        if (AppUtils.isNetworkConnected (context))
        {
            String node="https://api-lms.example/video-watched";
            JSONObject videoWatchedRequest = buildProgressJson();

            // Both callbacks are null, so the result of the report is not handled here.
            ApiRequestHelper.sendSimpleRequest (context, node,videoWatchedRequest, Response.class, null, null);
        }
        else
        {
            // kept locally until it can be synced
            HashMap<String,String>params=new HashMap<>();
            params.put("course_id",courseId);
            params.put("module_id",String.valueOf(moduleId));
            params.put("unit_id",unitId);
            params.put("seconds_watched",String.valueOf(player.getPosition()/1000));

            Gson jsonMapper = new Gson();
            String jsonString = jsonMapper.toJson(params);
            EncryptedPrefs.putString(context, "OFFLINE_SYNC", "WATCHED_OFFLINE", jsonString);
        }



        if (notificationHelper != null) {
            notificationHelper.updateNotification(false);
            notificationHelper.detachPlayback();
        }
    }
    // The content event is sent even when no player exists.
    if(analyticsTracker != null)
    {
        analyticsTracker.sendContentEvent();
    }
    releasePlayer();
}
private void releasePlayer() {
    // Keeps the last position so retryPlayback can resume from it after release.
    if (player != null) {
        playerPosition = player.getPosition();
        player.release();
        player = null;
    }

}
public void pausePlayer()
{
    player.getControls().pause();
}
public void startPlayer()
{
    player.getControls().start();
}

@Override
public void onTracksChanged(TrackGroupArray e0, TrackSelectionArray k) {
    Player.EventListener.super.onTracksChanged(e0,k);

}

@Override
public void onPlayerError(ExoPlaybackException x) {
    Player.EventListener.super.onPlayerError(x);

}

@Override
public void onTimelineChanged(Timeline x0, Object o, int i) {
    Player.EventListener.super.onTimelineChanged(x0,o,i);

}

@Override
public void onPlaybackParametersChanged(PlaybackParameters m0) {
    Player.EventListener.super.onPlaybackParametersChanged(m0);

}

@Override
public void onRepeatModeChanged(int i) {
    Player.EventListener.super.onRepeatModeChanged(i);

}

@Override
public void onPositionDiscontinuity(int i) {
    Player.EventListener.super.onPositionDiscontinuity(i);

}

@Override
public void onSeekProcessed() {
    Player.EventListener.super.onSeekProcessed();

}

@Override
public void onShuffleModeEnabledChanged(boolean b) {
    Player.EventListener.super.onShuffleModeEnabledChanged(b);


}


/**
 * playWhenReady is passed straight to setPlayWhenReady. initView passes false and then calls
 * startPlayer, while changeVideo passes true so the new module starts at once.
 */
public void preparePlayer(boolean playWhenReady,Uri uri, long position,String storyboardUrl) {
    // Only one player exists at a time; the old one is released, and its position saved, before
    // the new one is built.
    if (player != null)
        releasePlayer();

    player = new PlayerManager(buildMediaSourceFactory(currentSpeed, uri), context);
    view.setPlayer(player);
    // A new tracker, notification and listener are attached to each new player, so state is never
    // shared between modules.
    analyticsTracker = new ContentConsumptionTracker(courseId, moduleId,"Video",context,moduleName,"Course Classroom","Course Content - Video");

    notificationHelper = new PlaybackNotification(courseName,courseId,moduleId+"",classNumberOrName(moduleName), view.getLaunchIntent(),context,player);
    // The listener is registered before playWhenReady is set, so the first state and isPlaying
    // changes reach this presenter.
    player.addPlayerListener(this);

    // The player is initialised, then seeks to the millisecond position, then gets its autoplay
    // flag.
    player.stopAndInitialize();
    player.seekTo(position);
    player.setPlayWhenReady(playWhenReady);

    Log.d("VideoPlayerPresenter", "preparePlayer: "+storyboardUrl);
    // With a storyboard, the preview image download starts and the progress indicator is hidden;
    // without one, the play button is shown instead.
    if(storyboardUrl!=null)
    {
        ImagePreviewDownloader imagePreviewDownloader = new ImagePreviewDownloader(context,this);
        imagePreviewDownloader.execute(storyboardUrl);
        view.showPlayerStarted();
        view.hideProgress();
    }

    else
    {
        view.showPlayerStarted();
        view.showPlayButton();
    }
}

public void seekTo(long position) {
    // Seeking resumes playback; without a player the call is ignored.
    if(player!=null)
    {
        player.seekTo(position);
        player.setPlayWhenReady(true);
    }

}


public void toggleSpeedChooser() {
    view.toggleSpeedChooser();
}

public void changeVideo(UnitDetails unit, int position, boolean isOffline) {
    // Clearing isActive makes any pending initView response be ignored after the switch.
    isActive = false;
    view.toggleNetworkProgress();
    if(isOffline)
    {
        view.hideNextVideoButton();
    }
    else
    {
        view.showNextVideoButton();

    }


    // The video and storyboard come from the module at the given index of the unit; for offline
    // content the next-video button is hidden.
    videoUri =pickVideoUri(((VideoModuleDetails) unit.getModules().get(position)).getAssets());

    VideoModuleDetails ModuleDetails = (VideoModuleDetails) unit.getModules().get(position);
    storyboardUrl = findStoryboardUrl(ModuleDetails.getAssets());
    moduleId = ModuleDetails.getId();
    moduleName = ModuleDetails.getTitle();
    unitId = unit.getId()+"";
    unitName = unit.getTitle();
    fillModuleDetails(ModuleDetails);
    // The server gives the watched position in seconds; the player seeks in milliseconds.
    playerPosition = ModuleDetails.getVideoSecsWatched() * 1000;
    view.bindModule(module);
    Log.d("VideoPlayerPresenter", "changeVideo: "+moduleId+":"+moduleName+":"+unitId+":"+unitName);
    Log.d("VideoPlayerPresenter", "changeVideo: "+playerPosition);
    Log.d("VideoPlayerPresenter", "changeVideo: "+videoUri);
    moduleTracker = new VideoInteractionTracker( context, courseId, courseName, moduleId);

    // Sends the previous module's content event before its tracker is replaced.
    if(analyticsTracker != null)
    {
        analyticsTracker.sendContentEvent();
    }
    analyticsTracker = new ContentConsumptionTracker(courseId, moduleId,"Video",context,moduleName,"Course Classroom","Class Recordings video");

    // Without a playable asset, the player is not rebuilt and the previous one is left as it is.
    if (videoUri != null)
        preparePlayer(true, videoUri,playerPosition,storyboardUrl);

}

private void fillModuleDetails(VideoModuleDetails moduleDetails)
{
    if(module == null)
        module = new Module();
    Attachment attachment = new Attachment();
    ArrayList<Assets> assets = new ArrayList<>();
    attachment.setAssets(assets);

    for(VideoModuleDetails.Assets a : moduleDetails.getAssets())
    {
        if(!"StoryboardFile".equals(a.getType())) {
            assets.add(new Assets(a.getUrl(),a.getFileSize()+""));
        }

    }
    module.setAttachment(attachment);
    module.setId(moduleDetails.getId() +"");
    module.setModuleTypeId(moduleDetails.getModuleTypeId()+"");
    module.setTitle(moduleDetails.getTitle());
    module.setWistiaDownload(moduleDetails.getWistiaDownload());
    module.setLastVideoWatched(moduleDetails.getVideoSecsWatched());
}
private void fillModuleFromPpt(ModulesDetailsModel.Video_PPT_Data videoPptData)
{
    ModulesDetailsModel.Video_PPT_Data.Video_PPT_Modules modules = videoPptData.getModules();
    if(module == null)
        module = new Module();
    Attachment attachment = new Attachment();
    ModulesDetailsModel.Video_PPT_Data.Video_PPT_ContentRepositories repositories = videoPptData.getContentRepositories();
    attachment.setDir(repositories.getDir());
    attachment.setFilename(repositories.getFilename());
    attachment.setAssets(repositories.getAssets());
    module.setAttachment(attachment);
    module.setDescription(modules.getDescription());
    module.setId(Long.toString(modules.getId()));
    module.setModuleTypeId(Long.toString(modules.getModuleTypeId()));
    module.setFeedBackGiven(false);
    module.setModuleSourceCode(null);
    module.setTitle(modules.getTitle());
    module.setTextContent(modules.getTextContent());
    module.setLinkurl("");
    module.setWistiaDownload(modules.getWistia_download());
    module.setReAttempt("0");
    module.setChecked("0");
    module.setSessionKey("fdsafsa");
    module.setLastVideoWatched(videoPptData.getLastVideoWatched());

}

public void handleCommand(Intent intent, String prefix) {
    // Commands are matched as prefix plus a suffix; a null command or a null notificationHelper
    // throws a NullPointerException, which is caught and logged, so no interaction is logged then.
    // Any command that is not pause or play is logged as "View".
    String command = intent.getStringExtra("COMMAND");
    String action;

    try {
        if (command.equals(prefix + "pause_video")) {

            // Pauses only while playing, so a repeated pause only logs the interaction.
            if (player != null && player.getControls().isPlaying()) {

                pausePlayer();
                notificationHelper.updateNotification(true);
            }

            action="Pause";

        } else if (command.equals(prefix + "play_video")) {
            action="Play";

            // The extra's position is used as given, with no seconds-to-milliseconds conversion.
            playerPosition = intent.getLongExtra("player_position", 0);
            Log.d(getClass().getName(), "starting from " + playerPosition);
            if (player != null)
            {
                player.seekTo(playerPosition);
                startPlayer();
            }

            notificationHelper.updateNotification(true);
        } else {
            if (command.equals(prefix + "view_video_screen")) {

                if (player != null)
                    startPlayer();

                notificationHelper.updateNotification(true);
                playerPosition = intent.getLongExtra("player_position", 0);

            }
            action="View";
        }
        logPlayStatusInteraction(action);
    }catch (NullPointerException e){
        Log.e( VideoPlayerPresenter.class.getName() , e.getMessage());
    }

}

private void logPlayStatusInteraction(String action) {

    HashMap<String, Object> props = new HashMap<>();
    props.put("Course ID", courseId);
    props.put("Course Name", courseName);
    props.put("Module ID", moduleId);
    props.put("Interaction Type", action);


    AppUtils.pushEvent(context, "Video Play Status Notification Interaction", props);
}

@Override
public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
{

    // 2 is the player's buffering state
    if(playbackState == 2)
    {
        view.showBuffering();
    }
    else
    {
        view.hideBuffering();


    }
}

    /**
     * The list form of findStoryboardUrl, used with the module-details response; it returns null
     * when no storyboard asset exists.
     */
    private String findStoryboardUrlFromAssets(ArrayList<Assets> assets) {

        for(Assets a : assets)
        {
            if(a.getType().equals("StoryboardFile"))
                return  a.getUrl();
        }
        return null;
    }

public void addBookmark(Bitmap thumbNail)
{
    BaseDao bookMarkTable = new BookMarkTable(EdurekaApp.getInstance(),"bookmarks");
    BookMark bookMarkModel = new BookMark();
    bookMarkModel.setDescription("Bookmark description");
    bookMarkModel.setTitle("Bookmark title");
    String dirPath = AppUtils.getDownloadDir(context)+"/bookmark_thumbnails";
    UUID uuid = UUID.randomUUID();
    File logoDir = new File(dirPath);
    File logoFile = new File(dirPath+"/"+uuid);
    try {
        // mkdir creates only the last directory, so the download directory itself must already
        // exist.
        if(!logoDir.exists())
            logoDir.mkdir();

        logoFile.createNewFile();
    } catch (IOException e) {
        e.printStackTrace();
    }

    try (FileOutputStream out = new FileOutputStream(logoFile)) {
        thumbNail.compress(Bitmap.CompressFormat.PNG,100, out);
    } catch (IOException e) {
        e.printStackTrace();
    }

    bookMarkModel.setLocalThumbNailPath ( logoFile.getName () );
    bookMarkModel.setModuleId(moduleId+ "");
    bookMarkModel.setUnitId(unitId +"");
    bookMarkModel.setCourseId(courseId+"");
    bookMarkModel.setPlayerPosition(player.getPosition());
    int status = (int) bookMarkTable.insertRow(bookMarkModel);
    // The analytics event is sent only when insertRow returns a positive value.
    if(status >0) {
        Log.d("VideoPlayerPresenter", "addBookmark: "+status);
        logBookmarkAdded(courseName,courseId,moduleId);
    }
}

/**
 * In landscape, back returns to portrait; otherwise it closes the screen.
 */
public void onBackPressed() {
    if (view.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
        Log.d("VideoPlayerPresenter", "backButtonPressed: landscape");
        view.switchToPortrait();
    } else {
        Log.d("VideoPlayerPresenter", "backButtonPressed: portrait");
        view.closeScreen();
    }
}
private void logBookmarkAdded(String courseName, String courseId, int moduleId) {

    HashMap<String, Object> props = new HashMap<>();
    props.put("Course Name", courseName);
    props.put("Course ID", courseId);
    props.put("Module ID", moduleId);

    AppUtils.pushEvent(context, "Bookmark Added", props);
}
}
