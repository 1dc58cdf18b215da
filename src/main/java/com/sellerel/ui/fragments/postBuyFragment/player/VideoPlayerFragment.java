/*
 * Runs a video player screen as the view side of VideoPlayerPresenter. It inflates the layout,
 * wires touch and click listeners on the player controls, and forwards user actions to the
 * presenter. The presenter calls back through the VideoPlayerView methods to update labels,
 * buffering icons, preview frames and button visibility. Navigation requests such as fullscreen,
 * next video, closing and bookmark refresh go to the host activity, which onAttach requires to be
 * a ModuleNavigator. While the network spinner is visible, two circle views loop a slide
 * animation. Showing the player ends that loop, and onDestroyView detaches it.
 */
package com.sellerel.ui.fragments.postBuyFragment.player;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.edureka.app.R;
import com.sellerel.callbacks.ModuleNavigator;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.exoplayer.PlayerManager;
import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.ui.presenter.VideoPlayerPresenter;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;
import com.sellerel.utils.PermissionHelper;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

public class VideoPlayerFragment extends BaseFragment implements VideoPlayerPresenter.VideoPlayerView, View.OnClickListener, TabSelectionListener, View.OnTouchListener {

  PlayerView playerView;
  View networkProgress;
  TextView speedTextHolder;
  ImageView fullScreenButton, backButton, goToPortraitButton, previewImage;
  PreviewTimeBar progressBar;
  FrameLayout previewFrameLayout,speedChooserWidget;
  /**
   * Set in onAttach from the host activity. Every navigation call (fullscreen, close, next video,
   * orientation) goes through it.
   */
  ModuleNavigator interactionListener;
  PlayerControlView controller;
  /**
   * Created in onCreateView, so the public methods that delegate to it (playUnit, seekTo, isReady,
   * sendIntent and the others) need the view to have been created first.
   */
  VideoPlayerPresenter presenter;
  View speedChooser,nextVideoButton,bookmarkAddedLayout,exoContentFrame;
  ImageView bookmarkButton;
  TextView remainingDuration,currentTimeStamp;
  TextView noBookmarksView;
  /**
   * Keeps the last scheduled hide action so a new bookmark can cancel it before posting a fresh
   * one.
   */
  private Runnable hideBookmarkRunnable;
  /**
   * Each of these views carries its playback speed as a numeric string tag, which onClick parses.
   * bindSpeedButtons attaches this fragment as the click listener for each one.
   */
  int []speedButtonIds = new int[]{R.id.half_speed,R.id.normal_speed,R.id.one_and_quarter,R.id.one_and_half,R.id.one_and_three_quarter,R.id.double_speed};

  /**
   * Both slide sets are built once by animateCircles and reused for every loop, so their listeners
   * stay attached until onDestroyView removes them.
   */
  private AnimatorSet slideOutSet = new AnimatorSet();
  private final AnimatorSet slideInSet = new AnimatorSet();
  /**
   * Replaced with a new set on every forward or rewind press; the previous set is cancelled first.
   */
  private AnimatorSet forwardRotateSet = new AnimatorSet();
  private AnimatorSet rewindRotateSet = new AnimatorSet();
  /**
   * Filled by requestStoragePermissions and handed to PermissionHelper.
   */
  ArrayList<String> permissions = new ArrayList<>();
  public VideoPlayerFragment() { }

  /**
   * findViewById runs on the inflated root, so each id in speedButtonIds must exist in that layout
   * or setOnClickListener hits a null view.
   */
  private void bindSpeedButtons(View view) {
    for (int id : speedButtonIds) {
      view.findViewById(id).setOnClickListener(this);
    }
  }

  /**
   * end() jumps each set to its final values and fires its end listeners. Callers hide
   * networkProgress before calling this, so those listeners see the spinner gone and don't start
   * the other set.
   */
  private void endSlideAnimations() {
    slideOutSet.end();
    slideInSet.end();
  }


  // Grabs the current frame from the TextureView inside the player's content frame
  public static Bitmap captureFrame(View view) {

    // Expects an AspectRatioFrameLayout whose first child is a TextureView; any other layout or
    // surface view makes the casts throw ClassCastException. TextureView.getBitmap returns null
    // when its surface isn't available yet.
    TextureView textureView = (TextureView) ((AspectRatioFrameLayout) view).getChildAt(0);
    Bitmap bitmap = textureView.getBitmap();
    return bitmap;
  }

  /**
   * onCreate reads keys such as "url", "content_id" and "player_position" from these arguments,
   * and onCreateView passes the same Bundle to the presenter.
   */
  public static VideoPlayerFragment newInstance(Bundle arguments) {
    VideoPlayerFragment fragment = new VideoPlayerFragment();
    fragment.setArguments(arguments);
    return fragment;
  }


  /**
   * The two sets start each other from their end listeners, so once started the circles loop out
   * and back while the network spinner shows: out ends, in starts, in ends, out starts. Call this
   * once per set, because each call adds another pair of listeners.
   */
  private void animateCircles(final View firstView, final View secondView) {

    Log.d("AnimationAct", "onResume: " + firstView.getWidth());
    // The first circle moves 30dp right while the second moves 30dp left, so the two pass each
    // other; the in animators bring both back to translationX 0.
    ObjectAnimator firstAnimatorOut = ObjectAnimator.ofFloat(firstView, "translationX", ChipsDimens.dpToPx(30));
    firstAnimatorOut.setDuration(500);

    ObjectAnimator firstAnimatorIn = ObjectAnimator.ofFloat(firstView, "translationX", 0);
    firstAnimatorIn.setDuration(500);

    ObjectAnimator secondAnimatorOut = ObjectAnimator.ofFloat(secondView, "translationX", -ChipsDimens.dpToPx(30));
    secondAnimatorOut.setDuration(500);

    ObjectAnimator secondAnimatorIn = ObjectAnimator.ofFloat(secondView, "translationX", 0);
    secondAnimatorIn.setDuration(500);

    slideOutSet.playTogether(firstAnimatorOut, secondAnimatorOut);
    slideOutSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // After sliding out, the second circle sits above the first (elevation 10 against 5);
        // after sliding in the order flips, so the circles also swap depth each half cycle.
        // setElevation exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          firstView.setElevation(5);
          secondView.setElevation(10);
        }
        // The loop runs only while the network spinner shows, so ending the sets stops it.
        if (networkProgress.getVisibility() == View.VISIBLE)
          slideInSet.start();
      }
    });

    slideInSet.playTogether(firstAnimatorIn, secondAnimatorIn);
    slideInSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          secondView.setElevation(5);
          firstView.setElevation(10);
        }
        if (networkProgress.getVisibility() == View.VISIBLE)
          slideOutSet.start();
      }
    });
  }

  private void startSlideAnimations() {
    slideOutSet.start();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    Log.d("player_fragment", "creating player frag");
    View view = inflater.inflate(R.layout.video_player_fragment, container, false);

    playerView = (PlayerView) view.findViewById(R.id.player_view);
    fullScreenButton = view.findViewById(R.id.full_screen_btn);
    backButton  = view.findViewById(R.id.back_btn);
    RelativeLayout playerFragContainer = (RelativeLayout) view.findViewById(R.id.player_frag_container);
    goToPortraitButton = view.findViewById(R.id.go_to_portrait);
    ImageView forward = view.findViewById(R.id.exo_ffwd);
    speedChooserWidget = view.findViewById(R.id.speed_chooser_widget);
    speedChooser = view.findViewById(R.id.speed_chooser);
    speedTextHolder = view.findViewById(R.id.speed_text_holder);
    exoContentFrame = view.findViewById(R.id.exo_content_frame);
    bookmarkButton = view.findViewById(R.id.bookmar_btn);
    remainingDuration = view.findViewById(R.id.remaining_duration);
    progressBar = view.findViewById(R.id.exo_progress);
    previewImage = view.findViewById(R.id.preview_image);
    bookmarkAddedLayout = view.findViewById(R.id.bookmark_added_layout);
    nextVideoButton = view.findViewById(R.id.go_to_next_video);
    networkProgress = view.findViewById(R.id.network_progress);
    previewFrameLayout = view.findViewById(R.id.previewFrameLayout);
    currentTimeStamp = view.findViewById(R.id.currentTimeStamp);
    nextVideoButton.setOnClickListener(this);

    // The listing layout is inflated without attaching it to container, and only its no-bookmarks
    // text view is kept.
    inflateBookmarkLayout(inflater,container);

    // The controller lives inside playerView, so it is looked up there rather than on the fragment
    // root.
    controller =  playerView.findViewById(R.id.exo_controller);


   // These touch listeners run next to the click listeners set below. For the speed chooser widget
   // the presenter gets trackSpeedChange on press, then toggleSpeedChooser on release.
   playerView.findViewById(R.id.exo_pause).setOnTouchListener(this);
    playerView.findViewById(R.id.exo_ffwd).setOnTouchListener(this);
    playerView.findViewById(R.id.exo_rew).setOnTouchListener(this);
    playerView.findViewById(R.id.go_to_portrait).setOnTouchListener(this);
    playerView.findViewById(R.id.full_screen_btn).setOnTouchListener(this);
    playerView.findViewById(R.id.speed_chooser_widget).setOnTouchListener(this);
    fullScreenButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    goToPortraitButton.setOnClickListener(this);
    speedChooserWidget.setOnClickListener(this);
    bookmarkButton.setOnClickListener(this);
    bindSpeedButtons(view);

    presenter = new VideoPlayerPresenter(this,getArguments(),getContext().getApplicationContext());
    progressBar.setPreviewLoader(presenter);
    controller.setProgressUpdateListener(presenter);
    controller.addVisibilityListener(presenter);
    // Builds the two slide sets once and starts the first half; the end listeners continue the
    // loop while the spinner shows.
    animateCircles(view.findViewById(R.id.blue_circle),view.findViewById(R.id.orange_circle));
    startSlideAnimations();

    return view;
  }

  @Override
  public void setPreviewTimeBackground() {
    currentTimeStamp.setBackgroundColor(getResources().getColor(R.color.player_header_unselected_menu_icon));
  }

  @Override
  public void setPlayer(PlayerManager playerManager) {
    playerManager.attachView(playerView);

  }

  @Override
  public void showBuffering() {
    // INVISIBLE rather than GONE keeps the play/pause icon's layout space while the buffer
    // indicator shows. hideBuffering reverses both.
    playerView.findViewById(R.id.player_buffer).setVisibility(View.VISIBLE);
    playerView.findViewById(R.id.play_pause_icon).setVisibility(View.INVISIBLE);
  }

  @Override
  public void onTabSelected(int position) {
    Log.d("VideoPlayerFragment", "PermissionGranted: " );

      showBookmarkAddedFeedback();

  }

  @Override
  public void toggleNetworkProgress() {
    if (networkProgress.getVisibility() == View.VISIBLE) {
      networkProgress.setVisibility(View.GONE);
      playerView.setVisibility(View.VISIBLE);
      endSlideAnimations();
    }else {
      startSlideAnimations();
      networkProgress.setVisibility(View.VISIBLE);
      playerView.setVisibility(View.GONE);
    }

  }

  @Override
  public void hideProgress() {
    progressBar.setPreviewEnabled(true);

  }



  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    slideOutSet.removeAllListeners();
    slideInSet.removeAllListeners();
    slideOutSet.cancel();
    slideInSet.cancel();
    super.onDestroyView();
  }

  @Override
  public void onPictureInPictureModeChanged(boolean hideController) {
    // true removes the controller completely rather than just hiding it. This is set before
    // super.onPictureInPictureModeChanged runs.
    if(hideController){
      playerView.setUseController(false);
    }else {
      playerView.setUseController(true);
    }
    super.onPictureInPictureModeChanged(hideController);
  }

  @Override
  public void hideNextVideoButton() {
    playerView.findViewById(R.id.go_to_next_video).setVisibility(View.GONE);
  }

  @Override
  public void toggleFullScreenButtons() {
    if (fullScreenButton.getVisibility() == View.VISIBLE) {
      fullScreenButton.setVisibility(View.GONE);
      goToPortraitButton.setVisibility(View.VISIBLE);
    }else {
      fullScreenButton.setVisibility(View.VISIBLE);
      goToPortraitButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void toggleSpeedChooser() {
    if (speedChooser.getVisibility() == View.VISIBLE) {
      speedChooser.setVisibility(View.GONE);
    }else {
      speedChooser.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void switchToLandscape() {
    interactionListener.enterFullscreen();
  }

  @Override
  public void onStop() {
    // The progress is saved and the player released before super.onStop runs.
    presenter.stopAndSavePlayback();
    super.onStop();
  }

  @Override
  public void showPreview(Bitmap currentBitmap) {
    previewImage.setImageBitmap(currentBitmap);
  }

  @Override
  public void hideBuffering() {
    playerView.findViewById(R.id.player_buffer).setVisibility(View.INVISIBLE);
    playerView.findViewById(R.id.play_pause_icon).setVisibility(View.VISIBLE);
  }

  @Override
  public void setPreviewTime(String s) {
    currentTimeStamp.setText(s);
  }

  @Override
  public int getOrientation() {
    return interactionListener.getOrientation();
  }

  @Override
  public void clearPreviewTimeBackground() {
    // Resource id 0 removes the background set by setPreviewTimeBackground.
    currentTimeStamp.setBackgroundResource(0);
  }


  @Override
  public void onDataLoaded() {
    presenter.trackPortraitView();
  }

  /**
   * Uses the cached nextVideoButton, the same id that hideNextVideoButton and showNextVideoButton
   * look up through playerView.
   */
  public void setNextVideoHidden(boolean hidden) {
   if (hidden) {
     nextVideoButton.setVisibility(View.GONE);
   }else {
     nextVideoButton.setVisibility(View.VISIBLE);
   }
  }

  @Override
  public void closeScreen() {
    interactionListener.closeScreen();
  }

  @Override
  public void onTabReselected(int position) {
    Log.d("VideoPlayerFragment", "PermissionDenied: ");
  }


  @Override
  public void onTabUnselected(int position) {

  }

  @Override
  public void onTabsLoaded(int numberOfTabs, ArrayList<String> tabNames) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void setRemainingTime(String time) {
  remainingDuration.setText(time);
  }

  @Override
  public void bindModule(Module module) {
    interactionListener.setCurrentModule(module);

  }

  @Override
  public Intent getLaunchIntent() {
    return interactionListener.getLaunchIntent();
  }

  @Override
  public void onVideoUriReady(Uri uri) {

  }


  @Override
  public void showNextVideoButton() {
    playerView.findViewById(R.id.go_to_next_video).setVisibility(View.VISIBLE);
  }

  @Override
  public void switchToPortrait() {
    interactionListener.exitFullscreen();
  }


  @Override
  public void showPlayButton() {

  }

  /**
   * Only noBookmarksView is taken from the inflated listing view, which this fragment never adds
   * to its hierarchy; it starts INVISIBLE, and onClick sets it INVISIBLE again before moving to
   * the next video.
   */
  public void inflateBookmarkLayout(LayoutInflater inflater,ViewGroup container) {
    View listingView = inflater.inflate(R.layout.video_player_content_listing_fragment, container, false);

    noBookmarksView = listingView.findViewById(R.id.no_bookmarks_added);
    noBookmarksView.setVisibility(View.INVISIBLE);
  }


  public void playUnit(UnitDetails unitDetails,int position,boolean isOffline) {

    presenter.changeVideo(unitDetails,position,isOffline);
  }


  /**
   * Returns the presenter's playing state, not a separate readiness check.
   */
  public boolean isReady() {
    return presenter.isVideoPlaying();
  }


  @Override
  public void moveToNextVideo() {
    interactionListener.moveToNextVideo();

  }

  public void sendIntent(Intent playInteractive, String contentId) {
    presenter.handleCommand(playInteractive,contentId);
  }

  @Override
  public void setSpeedLabel(float speed) {
    String speedToShow = String.valueOf(speed);
    if (speed == 1.0 || speed == 2.0) {
      speedToShow = String.valueOf((int) speed);
    }
    speedTextHolder.setText(speedToShow + "x");
  }

  public void resetPlayer() {
    presenter.stopAndSavePlayback();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.go_to_portrait:
        Log.d("VideoPlayerFragment", "onClick: "+Thread.currentThread().getId());
        presenter.exitFullscreen();
        break;
      case  R.id.back_btn:
        Log.d("VideoPlayerFragment", "onClick: back button");
        presenter.onBackPressed();
        break;
      case R.id.full_screen_btn:
        Log.d("VideoPlayerFragment", "onClick: "+Thread.currentThread().getId());
        presenter.enterFullscreen();
        break;
      case R.id.bookmar_btn:
          requestStoragePermissions();
          break;
      case R.id.go_to_next_video:
        noBookmarksView.setVisibility(View.INVISIBLE);
        presenter.moveToNextVideo();
        break;
        case R.id.speed_chooser_widget:
          presenter.toggleSpeedChooser();
          break;
      case R.id.normal_speed:
      case R.id.one_and_quarter:
      case R.id.one_and_half:
      case R.id.one_and_three_quarter:
      case R.id.double_speed:
      case R.id.half_speed:
        // The lookup through the root finds the clicked view itself. A tag that isn't a numeric
        // string makes Float.valueOf throw NumberFormatException, and a missing tag makes it throw
        // NullPointerException.
        View root = getView();
          String tag = (String) root.findViewById(view.getId()).getTag();
          float speed = Float.valueOf(tag);
          presenter.setPlaybackSpeed(speed);
          break;
        // This branch only logs; seeking itself is not done here.
        case R.id.exo_ffwd:
          Log.d("Player fragment", "forward clicked");
          break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }


  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      int id = view.getId();
      switch (id) {
        case R.id.exo_ffwd:
          Log.d("VideoPlayerFragment", "onTouch: forward");
          presenter.trackForwardSeek();
          rotateForward((ImageView) playerView.findViewById(R.id.exo_ffwd));
          return false;
        case R.id.exo_pause:
          Log.d("VideoPlayerFragment", "onTouch: paused");
          presenter.trackPause();
          return false;
        case R.id.exo_rew:
          Log.d("VideoPlayerFragment", "onTouch: backward");
          presenter.trackBackwardSeek();
          rotateBackward((ImageView) playerView.findViewById(R.id.exo_rew));
          return false;
        case R.id.speed_chooser_widget:
          Log.d("VideoPlayerFragment", "onTouch: speed click");
          presenter.trackSpeedChange();
          break;
      }
      Log.d("VideoPlayerFragment", "onTouch: ");
    }
    return false;
  }


  public void requestStoragePermissions() {
    // Adds both storage permissions and passes the list, a rationale message and request code 22
    // to PermissionHelper.
    PermissionHelper permissionHelper = new PermissionHelper(this, getContext());
    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    permissionHelper.requestPermissions(permissions, "Storage permission is needed to download and save files.", 22);
  }

  public void refreshPlayer() {
    presenter.retryPlayback();
  }

  @Override
  public void onAttach(Context context) {
    // The check runs before super.onAttach, so a host that isn't a ModuleNavigator fails at once
    // with UnsupportedOperationException rather than on the first navigation call.
    if (!(getActivity() instanceof ModuleNavigator)) {
      throw new UnsupportedOperationException("Should implement #OnVideoPlayerFragmentInteraction");
    }
    interactionListener = (ModuleNavigator) getActivity();
    super.onAttach(context);
  }


  public void seekTo(long currentPos) {
    presenter.seekTo(currentPos);
  }



  public void dispatchPlayerAction(int action) {
    // The codes map as 1 to start, 3 to pause and 2 to next video. Any other value does nothing.
    if (action == 1) {
      presenter.startPlayer();
    } else if (action == 3) {
      presenter.pausePlayer();
    } else if ( action == 2) {
      presenter.moveToNextVideo();
    }

  }

  public void updateFullScreenButtons() {
    // Orientations other than landscape and portrait leave both buttons as they are.
    if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
      fullScreenButton.setVisibility(View.GONE);
      goToPortraitButton.setVisibility(View.VISIBLE);
    }else if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
      fullScreenButton.setVisibility(View.VISIBLE);
      goToPortraitButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // getArguments() must be non-null here or this line throws NullPointerException, so the
    // fragment should be created through newInstance. A missing "player_position" logs 0.
    Uri uri = getArguments().getParcelable("url");
    String name = getArguments().getString("name");
    String course_name = getArguments().getString("course_name");
    Module data = getArguments().getParcelable("data");
    int typeId = getArguments().getInt("content_type",-1);
    String contentId = getArguments().getString("content_id");
    String courseId = getArguments().getString("course_id");
    Log.i("playerPosFrag",String.valueOf(getArguments().getLong("player_position",0)));
    super.onCreate(savedInstanceState);
  }

  /**
   * Cancels any running rewind spin, then rotates the icon to -50 degrees and back to 0 in two
   * 100ms steps. Because the first animator starts explicitly from 0, a quick second tap restarts
   * the spin from 0 instead of continuing from a partial angle.
   */
  public void rotateBackward(ImageView imageView) {
    rewindRotateSet.cancel();
    ObjectAnimator rotateBackwardAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, -50);
    rotateBackwardAnimator.setDuration(100);

    ObjectAnimator rotateOriginalAnimator = ObjectAnimator.ofFloat(imageView, "rotation", -50,  0);
    rotateOriginalAnimator.setDuration(100);

    rewindRotateSet = new AnimatorSet();
    rewindRotateSet.setInterpolator(new AccelerateDecelerateInterpolator());
    rewindRotateSet.playSequentially(rotateBackwardAnimator,rotateOriginalAnimator);
    rewindRotateSet.start();
  }

  /**
   * Mirror of rotateBackward, swinging to +50 degrees and back on its own set, so forward and
   * rewind spins don't cancel each other.
   */
  public void rotateForward(ImageView imageView) {
    forwardRotateSet.cancel();
    ObjectAnimator rotateForwardAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 50);
    rotateForwardAnimator.setDuration(100);

    ObjectAnimator rotateOriginalAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 50,  0);
    rotateOriginalAnimator.setDuration(100);

    forwardRotateSet = new AnimatorSet();
    forwardRotateSet.setInterpolator(new AccelerateDecelerateInterpolator());
    forwardRotateSet.playSequentially(rotateForwardAnimator,rotateOriginalAnimator);
    forwardRotateSet.start();

  }

  @Override
  public void hideSpeedChooser() {
    speedChooser.setVisibility(View.GONE);
  }

  public void showBookmarkAddedFeedback() {
    // The frame comes from exoContentFrame through captureFrame, so that view must hold the
    // TextureView layout captureFrame expects. The presenter stores the bookmark and the host then
    // refreshes its bookmark list.
    Bitmap image = captureFrame(exoContentFrame);
    presenter.addBookmark(image);
    interactionListener.refreshBookmarks();

    bookmarkAddedLayout.setVisibility(View.VISIBLE);
    // Removing the previous hide action before posting a new one means rapid bookmarks keep the
    // banner up until 3 seconds after the latest one. For example, bookmarks at 0s and 2s hide it
    // at 5s, not 3s.
    bookmarkAddedLayout.removeCallbacks(hideBookmarkRunnable);
    hideBookmarkRunnable = new Runnable() {
      @Override
      public void run() {
        bookmarkAddedLayout.setVisibility(View.GONE);
      }
    };
    bookmarkAddedLayout.postDelayed(hideBookmarkRunnable,3000);
  }


  @Override
  public void showPlayerStarted() {
    networkProgress.setVisibility(View.GONE);
    playerView.setVisibility(View.VISIBLE);
    endSlideAnimations();
  }
}
