/*
 * Shows playback speed options, each with its name and a mark that is visible only when the
 * option's selected flag is set. A tapped row's position is reported to an optional listener.
 * Because the listener may be set after construction, a tap before setListener does nothing.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.fragments.PlaybackSpeedFragment;
import com.sellerel.model.VideoSpeedOption;

import java.util.ArrayList;

public class PlaybackSpeedAdapter extends ArrayAdapter<VideoSpeedOption> {
	private PlaybackSpeedFragment.OnSpeedSelectedListener listener;
	private int layoutId;
	private Context context;
	
	/**
	 * layoutId is also kept here because getView inflates that layout itself.
	 */
	public PlaybackSpeedAdapter(Context context, int layoutId, ArrayList<VideoSpeedOption> items) {
		super(context, layoutId, items);
		this.layoutId = layoutId;
		this.context = context;
	}

	public void setListener(PlaybackSpeedFragment.OnSpeedSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		VideoSpeedOption item = getItem(position);
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // A fresh listener is attached on every bind, so a recycled view reports the position it
        // currently shows rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onSpeedSelected(position);
				}
			}
		});
        if (item != null) {
        	TextView nameView = (TextView) convertView.findViewById(R.id.playbackSpeedName);
        	ImageView selectedView = (ImageView) convertView.findViewById(R.id.selectedPlaybackSpeed);
        	// The null checks let a layout that lacks either view still be used.
        	if (nameView != null) {
        		nameView.setText(item.name);
        	}
        	if (selectedView != null) {
        		// Both branches set visibility, because a recycled row may still carry the mark
        		// from another option.
        		if (item.selected) {
        			selectedView.setVisibility(View.VISIBLE);
        		} else {
        			selectedView.setVisibility(View.INVISIBLE);
        		}
        	}
        }
        return convertView;
    }
}
