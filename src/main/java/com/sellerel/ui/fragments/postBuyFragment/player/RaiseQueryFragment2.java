/*
 * Shows the query form below the video. Two checked text views act as a radio pair that picks the
 * query type, an edit text holds the details, and submit or cancel goes to the host activity
 * through RaiseQueryListener. onAttach captures the host and throws unless it implements that
 * interface. onCreateView reads the video option's label from the arguments, and onActivityCreated
 * binds the views and listeners. onClick then checks the network, validates the input and changes
 * the selected type.
 */
package com.sellerel.ui.fragments.postBuyFragment.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.utils.AppUtils;

public class RaiseQueryFragment2 extends Fragment implements View.OnClickListener {
  /**
   * Set in onActivityCreated and used for view lookups and for the offline toast on submit.
   */
  private Activity hostActivity;
  EditText issueInput;

  private Button submitButton;
  private Button cancelButton;
  private TextView errorMessage;
  /**
   * Holds one of two string resources, query_about_content or query_about_video. It is set to
   * content in onActivityCreated and changed only by tapping an option.
   */
  private String queryType;
  private String issueContent;
  private RaiseQueryListener listener;
  private CheckedTextView doubtWithContentOption;
  private CheckedTextView doubtWithVideoOption;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The bundle from getArguments() must be non-null. Its "issue_content" value becomes the label of the
    // video option in onActivityCreated.
    issueContent = getArguments().getString("issue_content");
    return inflater.inflate(R.layout.fragment_below_video_raise_query, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override  // on click event switch the action according to the user input
  public void onClick(View v) {
    // While offline, every tap shows only a toast, including cancel and the option choices.
    if (AppUtils.isNetworkConnected(getActivity())) {
      switch (v.getId()){
        case R.id.vFragBtnSubmit:
          if (AppUtils.isNetworkConnected(getActivity())) {
            // Empty input is rejected first, then input shorter than 10 characters. Newlines
            // become spaces before the regex because '.' does not match a line break, so "line
            // one\nx" counts as 10 characters and passes.
            if (issueInput.getText().toString().isEmpty()) {
              errorMessage.setText(getResources().getString(R.string.please_enter_a_valid_input));
              errorMessage.setVisibility(View.VISIBLE);
            } else if (!issueInput.getText().toString().replace("\n"," ")
                    .matches("^.{10,}$")) {

              errorMessage.setText(getResources().getString(R.string.issue_details_should_be_atleast_10_characters));
              errorMessage.setVisibility(View.VISIBLE);
            } else {
              listener.onSubmit(queryType, issueInput.getText().toString());
              // Made unclickable after the query is handed to the host, so further taps send no
              // second submission.
              submitButton.setClickable(false);
            }
          }
          else {
            Toast.makeText(hostActivity,"No internet Connection",Toast.LENGTH_SHORT).show();
            submitButton.setClickable(true);
          }
          break;
        case R.id.vFragBtnCancel:
          listener.onQueryCancelled();
          break;
        case R.id.checked_doubt_with_video:
          // Selecting one option swaps both drawables so exactly one shows as selected, and stores
          // the matching query type.
          doubtWithVideoOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_select,0,0,0);
          doubtWithContentOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_unselect,0,0,0);
          queryType = getString(R.string.query_about_video);
          break;
        case R.id.checked_doubt_with_content:
          doubtWithContentOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_select,0,0,0);
          doubtWithVideoOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_unselect,0,0,0);
          queryType = getString(R.string.query_about_content);
          break;

      }
    }
    else {
      Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
    }
  }

  @Override   //After the fragment is created connect all the views
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    hostActivity = getActivity();
    //components associated with raise query mode
    submitButton     = hostActivity.findViewById(R.id.vFragBtnSubmit);
    cancelButton     = hostActivity.findViewById(R.id.vFragBtnCancel);
    errorMessage     = hostActivity.findViewById(R.id.vFragRaiseQueryErrorMessage);
    issueInput       = hostActivity.findViewById(R.id.vFragEditTextTypeQuery);
    doubtWithContentOption = hostActivity.findViewById(R.id.checked_doubt_with_content);

    doubtWithVideoOption = hostActivity.findViewById(R.id.checked_doubt_with_video);
    // Starts with the content option selected, which matches the default queryType set below.
    doubtWithContentOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_select,0,0,0);
    doubtWithVideoOption.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_unselect,0,0,0);
    // The video option's label is the issue_content argument read in onCreateView.
    doubtWithVideoOption.setText(issueContent);
    queryType = getString(R.string.query_about_content);
    // onclicklisteners registered
    submitButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    doubtWithVideoOption.setOnClickListener(this);
    doubtWithContentOption.setOnClickListener(this);
    // Any edit hides the validation error that onClick shows.
    issueInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        errorMessage.setVisibility(View.GONE);
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override  // Checks if the parent Activity implemented interface or not
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof RaiseQueryListener) {
      listener = (RaiseQueryListener) context;
    }else {
      throw new RuntimeException(context.toString()
              + " must implement OnFragmentInteractionListener");
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  /**
   * Implemented by the host activity; onSubmit receives the chosen query type and the raw input
   * text.
   */
  public interface RaiseQueryListener{
    void onQueryCancelled();
    void onSubmit(String queryType,String Description);
  }
}
