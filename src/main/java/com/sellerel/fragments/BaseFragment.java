package com.sellerel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import compat.broadcast.content.LocalBroadcaster;

/**
 * Base screen. It logs resume and pause under the "SCREEN" tag and offers helpers for fragment
 * navigation, progress, local broadcasts and toasts.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void y1(Bundle savedInstanceState) {
		super.y1(savedInstanceState);
	}

	@Override
	public void T1() {
		super.T1();
		Log.d("SCREEN", getClass().getName() + "Resumed");
	}

	@Override
	public void O1() {
		super.O1();
		Log.d("SCREEN", getClass().getName() + "Paused");
	}

	// Puts a fixed placeholder entry into the saved state bundle
	@Override
	public void U1(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.U1(outState);
	}

	public void replaceFragment(Fragment fragment) {
		// The transaction is put on the back stack under the new fragment's class name, so back
		// returns to this screen.
		FragmentTransaction fragmentTransaction = k0().getSupportFragmentManager().n();
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.b(R.id.frame_container, fragment);
		fragmentTransaction.i();
	}

	/**
	 * Any exception from the lookup is ignored, so calling this with no view or no progress bar
	 * does nothing.
	 */
	public void hideProgress() {
		try {
			View progressView = b1().findViewById(R.id.progressBar);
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
		LocalBroadcaster.getInstance(k0()).send(intent);
	}

	/**
	 * The extras go under the keys "course_id" and "liked".
	 */
	public void sendCourseLikeBroadcast(String event, String courseId, boolean like) {
		Intent intent = new Intent(event);
		intent.putExtra("course_id", courseId);
		intent.putExtra("liked", like);
		LocalBroadcaster.getInstance(k0()).send(intent);
	}

	// Hook for subclasses; does nothing by default
	public void onRefreshData() {

	}

	public void showToast(String text) {
		// No toast is shown when t0() returns null.
		if (t0() != null) {
			Toast.makeText(t0(), text, Toast.LENGTH_SHORT).show();
		}
	}

}
