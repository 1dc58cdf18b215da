/*
 * Dialog fragment that lists playback speed options and passes the chosen position to a listener
 * through its adapter. onCreateView reads the options and the listener once, so setSpeedOptions
 * and setOnSpeedSelectedListener must be called before the view is built; a listener set
 * afterwards never reaches the adapter.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.edureka.app.R;

import com.sellerel.model.VideoSpeedOption;
import com.sellerel.adapters.PlaybackSpeedAdapter;

import java.util.ArrayList;

public class PlaybackSpeedFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    ArrayList<VideoSpeedOption> speedOptions;

    ListView speedList;
    PlaybackSpeedAdapter speedAdapter;
    OnSpeedSelectedListener listener;

    public void setOnSpeedSelectedListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.playback_speed_options, container, false);
        speedList = v.findViewById(R.id.playback_speed_options_list);
        // The adapter gets the caller's list itself, so later changes to it show after
        // refreshSpeeds.
        speedAdapter = new PlaybackSpeedAdapter(getActivity(),R.layout.playback_speed_option_list_item,speedOptions);
        speedList.setAdapter(speedAdapter);
        speedAdapter.setListener(listener);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void refreshSpeeds() {
        // Throws if called before onCreateView, because the adapter does not exist yet.
        speedAdapter.notifyDataSetChanged();
    }

    public void setSpeedOptions(ArrayList<VideoSpeedOption> speedOptions) {
        this.speedOptions = speedOptions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
