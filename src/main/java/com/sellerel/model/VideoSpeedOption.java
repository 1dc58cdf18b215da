/*
 * Public name, float rate and selected flag for one playback-speed choice. The field defaults to
 * false, but the constructor always sets it.
 */
package com.sellerel.model;

public class VideoSpeedOption {
	public String name;
	public float value;
	public boolean selected = false;

	public VideoSpeedOption(String name, float value, boolean selected) {
		this.name = name;
		this.value = value;
		this.selected = selected;
	}
}
