/*
 * Shows the content listing beside the video player: an expandable list of units, a bookmark list
 * and a raise-issue widget. onCreateView binds every view, then builds a RaiseIssuePresenter and a
 * VideoContentListingPresenter. Both get this fragment as their view and the fragment's arguments.
 * The presenters drive the screen back through the view methods below, such as getIssueType,
 * getDescription, showMessage and closeForm. Taps on the widget's submit and cancel buttons go to
 * the raise-issue presenter. A chosen unit goes both to the host player activity and to that
 * presenter.
 */
package com.sellerel.ui.fragments.postBuyFragment.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import com.sellerel.callbacks.VideoPlayerView;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.ui.presenter.RaiseIssuePresenter;
import com.sellerel.ui.presenter.VideoContentListingPresenter;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.VideoPlayer.UnitDetails;

/* 自定义Fragment */
public class VideoListingFragment extends BaseFragment implements RaiseIssuePresenter.RaiseIssueView, VideoContentListingPresenter.ListingView, View.OnClickListener {

  ExpandableListView videoListing;
  View greyDivider;
  RecyclerView bookmarkList;
  ImageView raiseIssueButton;
  View rootView;
  TextView nextUp;
  View raiseQueryWidget;
  View raiseQueryCancelButton;
  private View submitButton;
  RadioButton doubtWithContentOption;
  RadioButton issueWithPlayerOption;
  AppCompatEditText issueDescription;
  private TextView issueFeedback;
  private View raiseIssueForm;
  private Runnable hideSuccessRunnable;
  View querySubmitSuccess;
  View educateBookmarkSwipe;
  View  bookmarksView;


  /**
   * Set only in onAttach, and only when the context implements VideoPlayerView; getDatabase,
   * setLastItemState and onItemChosen call it.
   */
  VideoPlayerView host;
  RaiseIssuePresenter raiseIssuePresenter;
  VideoContentListingPresenter bookmarkPresenter;

  /**
   * The arguments bundle is later handed to both presenters in onCreateView.
   */
  public static VideoListingFragment newInstance(Bundle data) {
    VideoListingFragment f = new VideoListingFragment();
    f.setArguments(data);
    return f;
  }


  @Override
  public String getDescription(){
    // Reads the raise-issue text field, which is bound only once onCreateView has run.
    return issueDescription.getText().toString();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.video_player_content_listing_fragment, container, false);
    // Kept in a field because findViewById and showEducateToast look views up through it after
    // this method returns.
    this.rootView = root;

    videoListing = (ExpandableListView) root.findViewById(R.id.video_listing_view);
    bookmarkList = (RecyclerView) root.findViewById(R.id.bookmark_list_view);
    raiseQueryWidget = root.findViewById(R.id.raise_query_widget);
    raiseQueryCancelButton = root.findViewById(R.id.raise_query_cancel_btn);
    submitButton = root.findViewById(R.id.submit_btn);
    doubtWithContentOption = (RadioButton) root.findViewById(R.id.doubt_with_content);
    issueWithPlayerOption = (RadioButton) root.findViewById(R.id.issue_with_player);
    issueDescription = (AppCompatEditText) root.findViewById(R.id.issue_desc);
    issueFeedback = (TextView) root.findViewById(R.id.issue_feedback);
    querySubmitSuccess = root.findViewById(R.id.query_submit_success);
    raiseIssueForm = root.findViewById(R.id.raise_issue_form);
    educateBookmarkSwipe = root.findViewById(R.id.educate_bookmark_swipe);
    bookmarksView = root.findViewById(R.id.bookmarks_view);
    raiseQueryCancelButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    /* 下一模块显示  */
    nextUp = (TextView) root.findViewById(R.id.next_up);
    DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    greyDivider=root.findViewById(R.id.grey_divider);
    bookmarkList.addItemDecoration(divider);
    raiseIssueButton = (ImageView) root.findViewById(R.id.raise_issue_btn);
    // The presenters are created after every view is bound. showEducateToast must come after them
    // because it asks bookmarkPresenter whether the toast was already shown.
    raiseIssuePresenter = new RaiseIssuePresenter(this, getArguments(), getContext().getApplicationContext());
    bookmarkPresenter = new VideoContentListingPresenter(this, getContext().getApplicationContext(), getArguments());
    videoListing.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    //设定显示视图
    rootView.findViewById(R.id.no_bookmarks_added).setVisibility(View.INVISIBLE);
    videoListing.getAdapter();
    showEducateToast();
    return root;
  }

  //For ofline
  @Override
  public void prepareOffline() {
    raiseIssueButton.setVisibility(View.GONE);
  }

  @Override
  public void showMessage(String message,int type) {
    // Type 1 shows the message in red and type 0 in green; any other type leaves the feedback view
    // untouched.
    if(type==1)
    {
      issueFeedback.setText(message);
      issueFeedback.setVisibility(View.VISIBLE);
      issueFeedback.setTextColor(getColorCompat(R.color.material_red));
    }
   else if(type==0)
    {
      issueFeedback.setText(message);
      issueFeedback.setVisibility(View.VISIBLE);
      issueFeedback.setTextColor(getColorCompat(R.color.materialGreen));
    }

  }

  @Override
  public ExpandableListView getExpandableListView() {
    return videoListing;
  }

  @Override public FileDetailsTable getDatabase() {
    // The database comes from the host's playback controller.
    return host.getPlaybackController();
  }

  @Override
  public void setLastItemState(boolean state) {
    host.setControlsVisible(state);
  }

  @Override
  public String getIssueType() {
    // Returns the tag of the checked radio button, checking the player option first; with neither
    // checked it returns an empty string.
    if (issueWithPlayerOption.isChecked()) {
      return issueWithPlayerOption.getTag().toString();
    } else if (doubtWithContentOption.isChecked()) {
      return doubtWithContentOption.getTag().toString();
    }
    return "";
  }

  @Override public void onDataLoaded() {

  }

  @Override
  public void saveModuleId(int moduleId) {
    // The cast below requires the hosting activity to be a VideoPlayerActivity.
    Log.i("This was called","This was called");
    ((VideoPlayerActivity) getActivity()).setModuleId(moduleId);
  }

  public int getColorCompat(int colorId) {
    return getResources().getColor(colorId);
  }

  public void showEducateToast(){

    // Shows the custom toast only when the presenter reports it has not been shown, and writes the
    // preference flag before showing it.
    if(!bookmarkPresenter.isBookmarkToastShown()){
      EncryptedPrefs.putBoolean(requireContext(),"edureka","IS_USER_EDUCATED_BOOKMARK_TOAST",true);
      LayoutInflater inflater = getLayoutInflater();
      View layout = inflater.inflate(R.layout.custom_toast,
          (ViewGroup) rootView.findViewById(R.id.custom_toast_layout));
      Toast toast = new Toast(requireContext());
      // Places the toast at the top center, offset 80 px horizontally and 30 px vertically.
      toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 80, 30);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.setView(layout);
      toast.show();
    }
  }

  @Override public void onItemChosen(UnitDetails item,int position,boolean isExpanded) {
    // The unit goes to the host player first and is then recorded, with its position, in the
    // raise-issue presenter.
    host.showUnit(item,position,isExpanded);
    raiseIssuePresenter.setUnitDetails(item,position);
  }

  @Override
  public View findViewById(int id) {
    // Lookups go through the root view, so this works only after onCreateView.
    return rootView.findViewById(id);
  }

  public void moveToNext() {
    // Delegates to the bookmark presenter.
    bookmarkPresenter.moveToNext();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.raise_query_cancel_btn:
        // Cancel and submit are handled by the raise-issue presenter; other ids do nothing.
        raiseIssuePresenter.resetWidget();
        break;
      case R.id.submit_btn:
        raiseIssuePresenter.submitIssue();
        break;
    }
  }

  @Override public void closeForm() {
    // Replaces the form with the success view at once.
    querySubmitSuccess.setVisibility(View.VISIBLE);
    raiseIssueForm.setVisibility(View.GONE);
    // Hides the success view, the whole widget and the feedback after 3000 ms. The runnable is
    // kept so hideFab can cancel it; otherwise a pending hide would close a freshly
    // reopened form.
    hideSuccessRunnable = new Runnable() {
      @Override public void run() {
        if (querySubmitSuccess != null)
          querySubmitSuccess.setVisibility(View.GONE);
        raiseQueryWidget.setVisibility(View.GONE);
        if (issueFeedback != null)
          issueFeedback.setVisibility(View.GONE);
      }
    };
    querySubmitSuccess.postDelayed(hideSuccessRunnable, 3000);
  }

  /* 绑定Fragment视图到Activity  */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof VideoPlayerView) {
      host = (VideoPlayerView) context;
    }
  }

  @Override public void showFab() {
    // Clears and hides the feedback message left by showMessage.
    issueFeedback.setText("");
    issueFeedback.setVisibility(View.GONE);
  }

  @Override
  public void hideFab() {
    // Toggles the widget. A visible widget is just hidden. Otherwise any pending hide from
    // closeForm is cancelled, and the widget reopens on the form, not on the success view.
    if (raiseQueryWidget.getVisibility() == View.VISIBLE) {
      raiseQueryWidget.setVisibility(View.GONE);
    }
    else{
      querySubmitSuccess.removeCallbacks(hideSuccessRunnable);
      raiseIssueForm.setVisibility(View.VISIBLE);
      querySubmitSuccess.setVisibility(View.GONE);
      raiseQueryWidget.setVisibility(View.VISIBLE);
    }
  }
  @Override
  public void openForm(){
    // Resets the form by clearing the feedback and emptying the description field.
    showFab();
    issueDescription.setText("");
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
