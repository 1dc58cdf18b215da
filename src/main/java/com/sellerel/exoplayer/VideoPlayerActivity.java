package com.sellerel.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.callbacks.ModuleNavigator;
import com.sellerel.callbacks.VideoPlayerView;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.f.player.BookmarksAdapter;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.ui.fragments.postBuyFragment.player.VideoListingFragment;
import com.sellerel.ui.fragments.postBuyFragment.player.VideoPlayerFragment;
import com.sellerel.ui.presenter.BookmarkActionListener;

/**
 * Video screen: the player on top and, below it, the up-next list, the bookmarks of the playing
 * module and the raise-issue form. Started with course_id, unit_id, module_id (an int, or a String
 * from deep links and download notifications), course_name, unit_name, module_name, from,
 * highlight_group, player_position (seconds) and, for offline content, the Module under "data" and
 * the media Uri as the intent data. Play and pause from the playback notification arrive as the
 * PLAY_BACK_CONTROLS broadcast.
 */
public class VideoPlayerActivity extends AppCompatActivity implements ModuleNavigator, VideoPlayerView {

    private VideoPlayerFragment playerFragment;
    private VideoListingFragment listingFragment;
    private BookmarkActionListener bookmarkPresenter;
    private FileDetailsTable fileDetailsTable;
    private BroadcastReceiver playbackControlsReceiver;
    private Bundle arguments;
    private int moduleId;
    private Module currentModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        fileDetailsTable = new FileDetailsTable(getApplication(), "file_details");
        arguments = buildArguments(getIntent());
        moduleId = arguments.getInt("module_id");

        if (savedInstanceState == null) {
            playerFragment = VideoPlayerFragment.newInstance(arguments);
            listingFragment = VideoListingFragment.newInstance(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_player_frag_holder, playerFragment)
                    .add(R.id.video_listing_frag_holder, listingFragment)
                    .commitNow();
        } else {
            playerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_player_frag_holder);
            listingFragment = (VideoListingFragment) getSupportFragmentManager().findFragmentById(R.id.video_listing_frag_holder);
        }
        playbackControlsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playerFragment.sendIntent(intent, getPackageName());
            }
        };
        IntentFilter filter = new IntentFilter("PLAY_BACK_CONTROLS");
        // The notification sends it to this package only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playbackControlsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playbackControlsReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built once the fragments' views exist: it fills the header and the bookmark list.
        if (bookmarkPresenter == null)
            bookmarkPresenter = new BookmarkActionListener(new BookmarkViewHost(), arguments, this);
    }

    /**
     * The intent's extras with module_id as an int and the intent data under "url", the form the
     * fragments and presenters read.
     */
    private Bundle buildArguments(Intent intent) {
        Bundle bundle = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        Object id = bundle.get("module_id");
        if (id instanceof String) {
            try {
                bundle.putInt("module_id", Integer.parseInt((String) id));
            } catch (NumberFormatException e) {
                Log.e("VideoPlayerActivity", "module_id: " + id);
                bundle.remove("module_id");
            }
        }
        bundle.putParcelable("url", intent.getData());
        return bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The notification's activity actions come back here on the running screen.
        if ("PLAY_BACK_CONTROLS".equals(intent.getAction())) {
            playerFragment.sendIntent(intent, getPackageName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The player fragment releases its player when it stops.
        playerFragment.refreshPlayer();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(playbackControlsReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            exitFullscreen();
            return;
        }
        super.onBackPressed();
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public Module getCurrentModule() {
        return currentModule;
    }

    // ModuleNavigator: what the player fragment asks of its host

    @Override
    public void setCurrentModule(Module module) {
        currentModule = module;
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Full screen: landscape, the player fills the screen and the list below it is hidden.
     */
    @Override
    public void enterFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.video_listing_frag_holder).setVisibility(View.GONE);
        setPlayerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Back from full screen: portrait with the list below the player.
     */
    @Override
    public void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.video_listing_frag_holder).setVisibility(View.VISIBLE);
        setPlayerHeight(getResources().getDimensionPixelSize(R.dimen.video_player_portrait_height));
    }

    private void setPlayerHeight(int height) {
        View holder = findViewById(R.id.video_player_frag_holder);
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = height;
        holder.setLayoutParams(params);
    }

    /**
     * The next-video button: the list moves to the next module, which then plays.
     */
    @Override
    public void moveToNextVideo() {
        listingFragment.moveToNext();
    }

    /**
     * A bookmark was added: the list is reloaded with the newest marked.
     */
    @Override
    public void refreshBookmarks() {
        bookmarkPresenter.refreshBookmarks(true);
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * The current Configuration orientation.
     */
    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    // VideoPlayerView: what the listing fragment asks of its host

    @Override
    public FileDetailsTable getPlaybackController() {
        return fileDetailsTable;
    }

    /**
     * Plays the chosen module of the unit and shows its bookmarks. The next-video button is hidden
     * on the last module.
     */
    @Override
    public void showUnit(UnitDetails unitDetails, int position, boolean isLastItem) {
        playerFragment.playUnit(unitDetails, position, "from-offline-content".equals(arguments.getString("from")));
        playerFragment.setNextVideoHidden(isLastItem);
        bookmarkPresenter.setUnitDetails(unitDetails, position);
        bookmarkPresenter.loadBookmarks(false, moduleId);
    }

    @Override
    public void setControlsVisible(boolean isLastItem) {
        playerFragment.setNextVideoHidden(isLastItem);
    }

    /**
     * The bookmark presenter's view: the header, download widgets and bookmark list of this screen.
     */
    private class BookmarkViewHost implements BookmarkActionListener.PresenterView {

        @Override
        public View findViewById(int id) {
            return VideoPlayerActivity.this.findViewById(id);
        }

        @Override
        public void playVideo() {
            playerFragment.dispatchPlayerAction(1);
        }

        /**
         * 2 while playing, 1 otherwise.
         */
        @Override
        public int getPlaybackState() {
            return playerFragment.isReady() ? 2 : 1;
        }

        @Override
        public void closeVideo() {
            finish();
        }

        @Override
        public void hideView(int v) {
            View view = findViewById(v);
            if (view != null)
                view.setVisibility(View.GONE);
        }

        @Override
        public FileDetailsTable getDownloadStore() {
            return fileDetailsTable;
        }

        @Override
        public void seekPlayer(long position) {
            playerFragment.seekTo(position);
        }

        @Override
        public void showView(int v) {
            View view = findViewById(v);
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }

        @Override
        public void showDndDialog() {
            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setMessage(R.string.dnd_second_message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }

        @Override
        public void pausePlayer() {
            playerFragment.dispatchPlayerAction(3);
        }

        @Override
        public void showToast(int s) {
            Toast.makeText(VideoPlayerActivity.this, s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRetry() {
            clearBookmarks();
        }

        @Override
        public void showBookmarks(BookmarksAdapter bookmarksAdapter) {
            RecyclerView list = VideoPlayerActivity.this.findViewById(R.id.bookmark_list_view);
            if (list.getLayoutManager() == null)
                list.setLayoutManager(new LinearLayoutManager(VideoPlayerActivity.this));
            list.setAdapter(bookmarksAdapter);
        }

        @Override
        public void clearBookmarks() {
            RecyclerView list = VideoPlayerActivity.this.findViewById(R.id.bookmark_list_view);
            list.setAdapter(null);
        }

        @Override
        public void showNextUnit() {
            listingFragment.moveToNext();
        }
    }
}
