/*
 * Shows two text options, add note and raise query, and passes a tap on either to the host
 * activity through MainOptionsListener. onAttach captures the host and throws unless it implements
 * that interface, and onDetach releases it. The click listener is wired in onActivityCreated, so
 * taps reach onClick only after attach and after that call.
 */
package com.sellerel.ui.fragments.postBuyFragment.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

public class MainOptionsFragment extends Fragment implements View.OnClickListener {

  private MainOptionsListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_below_video_main_option, container,false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override     // switch onCLick event according to user input
  public void onClick(View v) {
    // Only the two option ids do anything; taps from any other view id fall through.
    switch (v.getId()){
      case R.id.vFragMainOptionsTextAddNote:
        listener.openAddNote();
        break;
      case R.id.vFragMainOptionsTextRaiseQuery:
        listener.openRaiseQuery();
        break;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The views are found through the activity rather than the inflated view; by onActivityCreated
    // the fragment's layout is part of the activity hierarchy.
    TextView addNote = getActivity().findViewById(R.id.vFragMainOptionsTextAddNote),
             raiseQuery = getActivity().findViewById(R.id.vFragMainOptionsTextRaiseQuery);
    raiseQuery.setOnClickListener(this);
    addNote.setOnClickListener(this);
  }

  //Checks if interface is implemented by the parent  Activity or not
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainOptionsListener) {
      listener = (MainOptionsListener) context;
    }else {
      throw new RuntimeException(context.toString()
              + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  public interface MainOptionsListener{
    void openAddNote();
    void openRaiseQuery();
  }
}
