package com.sellerel.ui.fragments.postBuyFragment.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.utils.AppUtils;

/**
 * Note form; the host activity receives the text, note number and video position through
 * TakeNoteListener.
 */
public class TakeNoteFragment extends Fragment implements View.OnClickListener{

  private Button submitButton;
  private Button cancelButton;
  private TakeNoteListener listener;  //listener is used between action taken in this fragment and its parnet Activity
  private TextView noteNumberText;
  private TextView timeText;
  private EditText noteEditText;
  private String noteNumber;  //Stores the note number
  private long videoPosition; // Stores the time at which note is taken
  private boolean isAVideo = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    Bundle bundle=  getArguments();
    if (bundle!=null) {
      // With a bundle present, "noteTitle" must be "text-int". A missing title, a missing '-' or a
      // non-numeric part throws here. Only the number is kept: "Topic-0" and "Topic-1" both give
      // "Note-1".
      String old = bundle.getString("noteTitle");
      String[] context = old.split("-");
      int number = Integer.parseInt(context[1]);
      number = (number == 0)? 1:number;
      noteNumber = "Note-"+number;
      // Missing keys give 0 and false, which means the time reads as zero and the fragment shows
      // the document layout.
      videoPosition =bundle.getLong("videoPosition");
      isAVideo = bundle.getBoolean("isAVideo");
    }
    return inflater.inflate(R.layout.fragment_fragment_take_note, container, false);
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;

  }

  @Override//On click event of submit and cancel button
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.vFragNoteSubmitButton:
        // Only an empty note is rejected; whitespace-only text is accepted. A rejected note leaves
        // submit clickable.
        if (noteEditText.getText().toString().isEmpty()) {
          Toast.makeText(getActivity(),getResources().getString(R.string.please_enter_a_valid_input),Toast.LENGTH_SHORT).show();
        }
        else {
          // Disabled before the listener runs, so a second tap cannot add the same note twice.
          submitButton.setClickable(false);
          listener.onSubmit("innerNote", noteEditText.getText().toString(),noteNumber,videoPosition);
        }
        break;
      case R.id.vFragNoteCancelButton:
        listener.onCancel();
        break;
    }
  }

  @Override //After the fragment is created connect all the views
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Activity parent = getActivity();
    //Connecting all the views form the activity
    noteNumberText = parent.findViewById(R.id.vFragNoteNoteNumber);
    timeText = parent.findViewById(R.id.vFragNoteTimeText);
    noteEditText = parent.findViewById(R.id.vFragNoteNote);
    submitButton =parent.findViewById(R.id.vFragNoteSubmitButton);
    cancelButton = parent.findViewById(R.id.vFragNoteCancelButton);
    //After the views are connected we set the texts here
    noteNumberText.setText(noteNumber);   //noteNumber text set
    timeText.setText(getString(R.string.time_frag_note, AppUtils.formatDuration(videoPosition))); // timeText set
    // listeners for submit and cancel button
    submitButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    // alter the view according to the pdf mode and video mode
    if (!isAVideo){
      timeText.setVisibility(View.GONE);
      noteNumberText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ppt,0,0,0);
    }

  }

  @Override  // Checks if the parent Activity implemented interface or not
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host without TakeNoteListener fails at attach time.
    if (context instanceof TakeNoteListener) {
      listener = (TakeNoteListener) context;
    }else {
      throw new RuntimeException(context.toString()
              + " must implement OnFragmentInteractionListener");
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public interface TakeNoteListener{
    void onCancel();
    void onSubmit(String queryType,String note,String noteNumber,Long videoPosition);


  }

}
