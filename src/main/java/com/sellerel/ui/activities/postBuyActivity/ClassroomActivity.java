/*
 * Shows a post-purchase classroom screen: on creation it inflates activity_classroom, makes the
 * toolbar the action bar with up navigation, and opens the fragment named by the intent's
 * "OPEN_FRAGMENT" extra in frame_container. Control runs onCreate → setupToolbar →
 * openSelectedFragment → showFragment, so the title and fragment are set during creation.
 * showFragment first tries to pop back to an existing back stack entry named after the fragment's
 * class. It adds a new fragment only when that pop fails and the tag is free. The options menu is
 * rebuilt on every preparation, and the home button goes back.
 */
package com.sellerel.ui.activities.postBuyActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.fragments.postBuyFragment.FreeClassesFragment;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyVideoFragment;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.AssignmentFragment;

public class ClassroomActivity extends EdurekaBaseActivity {


	private Toolbar toolbar;
	/**
	 * Starting value only: setupToolbar overwrites it with the "OPEN_FRAGMENT" extra before
	 * openSelectedFragment switches on it.
	 */
	private String openFragmentKey = "OPEN_VIDEO_FRAG";
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private void showFragment(Fragment fragment, String listViewKey) {
		String backstateName = fragment.getClass().getName();
		Bundle bundle = new Bundle();
		fragmentManager = getSupportFragmentManager();
		// With flag 0, popBackStackImmediate pops every entry above the newest entry named with
		// the class name, keeps that entry, and returns true only if such an entry exists.
		boolean fragmentPopped = fragmentManager.popBackStackImmediate(backstateName, 0);
		fragmentTransaction = fragmentManager.beginTransaction();

		// Nothing is added when the pop succeeded or when findFragmentByTag finds something under this tag, so
		// repeated calls with the same tag don't stack copies.
		if (!fragmentPopped && fragmentManager.findFragmentByTag(listViewKey) == null) {

			if (!fragmentPopped && fragmentManager.findFragmentByTag(listViewKey) == null) {

				// The four listed types skip the extra addToBackStack(null) call that every other fragment
				// gets.
				if (fragment instanceof PostBuyVideoFragment
						|| fragment instanceof AssignmentFragment || fragment instanceof FreeClassesFragment || fragment instanceof FullCurriculumFragment) {
					fragmentTransaction.add(R.id.frame_container, fragment, listViewKey);
				} else {
					fragmentTransaction.add(R.id.frame_container, fragment, listViewKey);
					fragmentTransaction.addToBackStack(null);
				}

				fragmentTransaction.commit();
			} else {
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}

	}

	private void setupToolbar() {

		toolbar = findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The extra must be read before openSelectedFragment runs, because the switch there uses
		// this field.
		openFragmentKey = getIntent().getExtras().getString(
				"OPEN_FRAGMENT");

		openSelectedFragment();
	}

	private void openSelectedFragment() {

		// "OPEN_VIDEO_FRAG" is the only key handled; any other key shows no fragment and leaves
		// the toolbar title unchanged.
		switch (openFragmentKey) {

			case "OPEN_VIDEO_FRAG":
				PostBuyVideoFragment postBuyVideoFragment = new PostBuyVideoFragment();
				showFragment(postBuyVideoFragment, "OPEN_VIDEO_FRAG");
				// The title is set after showFragment, but commit() is asynchronous, so the
				// fragment is attached after this line runs.
				getSupportActionBar().setTitle( " Module ");

				break;

			default:
				break;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom);
		setupToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation reuses the back behaviour, which pops an entry pushed by
				// showFragment's else branch or otherwise finishes the activity.
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The menu is cleared first because onPrepareOptionsMenu runs each time the menu is shown;
		// without the clear, the search and info items would pile up on every call.
		menu.clear();
		// Item ids 0 (search) and 1 (info) are not matched in this class's onOptionsItemSelected,
		// so a tap on either goes to super.
		menu.add(0, 0, 0, getString(R.string.menu_action_search))
				.setIcon(R.drawable.icon_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(0, 1, 0, getString(R.string.menu_action_info))
				.setIcon(R.drawable.ic_action_info)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onPrepareOptionsMenu(menu);
	}

}
