/*
 * Shared base for the app's screens: it logs each resume and pause under the concrete class name,
 * stacks new screens on the activity's back stack, and hides a progress bar. It also shows short
 * toasts and sends in-process broadcasts through LocalBroadcastManager. Subclasses call these
 * helpers and may override the two empty hooks.
 */
package com.sellerel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("SCREEN", getClass().getName() + "Resumed");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("SCREEN", getClass().getName() + "Paused");
	}

	// Puts a fixed placeholder entry into the saved state bundle
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Adds rather than replaces, so the current fragment stays beneath the new one in
	 * frame_container. The back-stack entry is named after the new fragment's class, and pressing
	 * back removes it. Needs an attached activity, since getActivity() is dereferenced.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.add(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}

	public void hideProgress() {
		// Any exception, such as getView() being null before the view exists, is caught and
		// ignored, so the call then does nothing.
		try {
			View progressView = getView().findViewById(R.id.progressBar);
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	// Hook for subclasses; does nothing by default
	public void onDataLoaded() {
	}

	public void sendBroadcast(String event) {
		Intent intent = new Intent(event);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Receivers find the extras under "course_id" and "liked"; delivery stays within this app's
	 * process.
	 */
	public void sendCourseLikeBroadcast(String event, String courseId, boolean like) {
		Intent intent = new Intent(event);
		intent.putExtra("course_id", courseId);
		intent.putExtra("liked", like);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	// Hook for subclasses; does nothing by default
	public void onRefreshData() {

	}

	public void showToast(String text) {
		// No toast is shown when getContext() returns null.
		if (getContext() != null) {
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

}
