/*
 * Hosts the post-purchase course screens in frame_container and swaps fragments there. During
 * creation, setupToolbar reads the intent extras and opens a first fragment chosen by
 * "OPEN_FRAGMENT". Later screens arrive as sticky ContentInfo events on EventBus, which is
 * registered in onResume and unregistered in onPause; each content id maps to a toolbar title and
 * a fragment. showFragment builds each fragment's argument bundle from the intent extras and from
 * fields filled in earlier: the free-class model, batch data, parent id and fragment details.
 * FullCurriculumFragment sends its tab list back through onTabsReceived, and that list enables the
 * search menu item.
 */
package com.sellerel.ui.activities.postBuyActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.TabListCallback;
import com.sellerel.fragments.CommunityFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.myClasses.FreeClassesModel;
import com.sellerel.ui.fragments.postBuyFragment.AddLinkFragment;
import com.sellerel.ui.fragments.postBuyFragment.BatchSelectFragment;
import com.sellerel.ui.fragments.postBuyFragment.ClassScheduleFragment;
import com.sellerel.ui.fragments.postBuyFragment.ConnectToPlmFragment;
import com.sellerel.ui.fragments.postBuyFragment.CurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.FreeClassesFragment;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.GradeFragment;
import com.sellerel.ui.fragments.postBuyFragment.LibraryFragment;
import com.sellerel.ui.fragments.postBuyFragment.MastersFragment;
import com.sellerel.ui.fragments.postBuyFragment.PersonalLibFragment;
import com.sellerel.ui.fragments.postBuyFragment.SearchFragment;
import com.sellerel.ui.fragments.postBuyFragment.UploadFileFragment;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class MyCourseCardActivity extends AppCompatActivity implements TabListCallback, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer instance's reference survives an older instance's destruction.
	 */
	public static Activity activityInstance;
	/**
	 * Static and shared by all instances; together with currentTabId it is written only when
	 * OPEN_CURRICULUM_FULL_FRAGMENT opens, copied from the intent extras.
	 */
	public static  String currentCourseId;
	public static String currentTabId;
	private Toolbar toolbar;
	private String openFragmentKey;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	/**
	 * Intent extras captured in setupToolbar. showFragment reads the course and tab ids from it
	 * with no null check, so it must be non-null before any fragment is shown.
	 */
	private Bundle arguments;
	/**
	 * Filled from the Serializable "FREE_BATCH_DATA" extra and passed to FreeClassesFragment as a
	 * Gson JSON string.
	 */
	private FreeClassesModel freeClassesModel;
	private String selectedBatchData;
	/**
	 * Set by OPEN_MASTERS and SENDING_DATA_PURPOSE events. It becomes FULL_FRAG_DETAILS for any
	 * fragment outside showFragment's special branches, so a SENDING_DATA_PURPOSE event only
	 * primes the value for a later fragment.
	 */
	private String fragmentDetails;
	/**
	 * Reset to false on every showFragment call and set true only for FullCurriculumFragment;
	 * onPrepareOptionsMenu reads it after invalidateOptionsMenu.
	 */
	private boolean clearMenu;
	/**
	 * Stays null until FullCurriculumFragment reports tabs; until then the search item shows a
	 * toast instead of SearchFragment.
	 */
	private List<TabData> tabData;
	/**
	 * Taken from the title of an OPEN_INSIDE_FOLDER event and sent as PARENT_ID to
	 * PersonalLibFragment and AddLinkFragment.
	 */
	private String parentId;
	public String selectedTitle;
	public boolean fragmentReady;

	@Override
	public void onTabsReceived(List<TabData> tabData) {
		this.tabData = tabData;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * fragTitle is the transaction tag used for the duplicate check; the arguments are attached
	 * before any add, so the fragment sees them when it is created.
	 */
	private void showFragment(Fragment fragment, String fragTitle) {

		clearMenu = false;
		String backstateName = fragment.getClass().getName();
		Bundle bundle = new Bundle();
		// Every fragment receives both ids. The FullCurriculumFragment branch writes them again
		// and also adds OPEN_TAB_IN_CURRICULUM.
		bundle.putString("CURRENT_COURSE_ID", arguments.getString("CURRENT_COURSE_ID"));
		bundle.putString("CURRENT_TAB_ID", arguments.getString("CURRENT_TAB_ID"));
		if (fragment instanceof FreeClassesFragment) {
			bundle.putString("FREE_BATCH_DATA", new Gson().toJson(freeClassesModel));
		} else if (fragment instanceof BatchSelectFragment) {
			bundle.putString("SELECTED_BATCH_DATA", selectedBatchData);
		} else if (fragment instanceof FullCurriculumFragment) {
			clearMenu = true;
			bundle.putString("CURRENT_COURSE_ID", arguments.getString("CURRENT_COURSE_ID"));
			bundle.putString("CURRENT_TAB_ID", arguments.getString("CURRENT_TAB_ID"));
			bundle.putString("OPEN_TAB_IN_CURRICULUM", arguments.getString("OPEN_TAB_IN_CURRICULUM"));
			String tabId = bundle.getString("CURRENT_COURSE_ID");
			String courseId = bundle.getString("CURRENT_TAB_ID");
			Log.d("tab Id Cousre ID ", "tab Id " + tabId + ", Cousre ID " + courseId);
		} else if (fragment instanceof PersonalLibFragment || fragment instanceof AddLinkFragment) {
			bundle.putString("PARENT_ID", parentId);
		} else {
			bundle.putString("FULL_FRAG_DETAILS", fragmentDetails);
		}

		fragment.setArguments(bundle);

		// Comes after clearMenu is set, so the onPrepareOptionsMenu pass this triggers sees the
		// value for the fragment being shown.
		invalidateOptionsMenu();
		// This is where the fragmentManager field is assigned. The OPEN_PERSONAL_LIB event uses
		// the field directly, so it relies on showFragment having run at least once.
		boolean fragmentPopped = (fragmentManager = getSupportFragmentManager()).popBackStackImmediate(backstateName, 0);
		fragmentTransaction = fragmentManager.beginTransaction();

		if (!fragmentPopped && fragmentManager.findFragmentByTag(fragTitle) == null) {

			if (!fragmentPopped && fragmentManager.findFragmentByTag(fragTitle) == null) {

				// The four listed types are added without addToBackStack(null). Every other fragment first
				// resets a trailing FullCurriculumFragment.
				if (fragment instanceof CurriculumFragment || fragment instanceof BatchSelectFragment || fragment instanceof FreeClassesFragment || fragment instanceof FullCurriculumFragment) {
					fragmentTransaction.add(R.id.frame_container, fragment, fragTitle);
				} else {
					refreshCurriculum();
					fragmentTransaction.add(R.id.frame_container, fragment, fragTitle);
					fragmentTransaction.addToBackStack(null);
				}

				fragmentTransaction.commit();
			} else {
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}

	}

	@SuppressLint("RestrictedApi")
	private void setupToolbar() {

		toolbar = findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		arguments = getIntent().getExtras();
		if (arguments != null) {

			openFragmentKey = arguments.getString(
					"OPEN_FRAGMENT");
			arguments.getInt(
					"SELECTED_ADAPTER_INDEX");
			selectedBatchData = arguments.getString(
					"SELECTED_BATCH_DATA");

			// Runs only when extras exist, so an activity started without extras shows no first
			// fragment.
			openSelectedFragment();
		}
	}

	private void openSelectedFragment() {

		// Each case sets the title before showing its fragment; an unmatched key opens nothing.
		switch (openFragmentKey) {

			case "OPEN_CURRICULUM_FRAGMENT":
				getSupportActionBar().setTitle("Curriculum");
				CurriculumFragment currFragment = new CurriculumFragment();
				showFragment(currFragment, "OPEN_CURRICULUM_FRAGMENT");
				break;

			case "OPEN_SELECT_YOUR_BATCH":
				getSupportActionBar().setTitle("Select Your Batch");
				BatchSelectFragment offCurrFragment = new BatchSelectFragment();
				showFragment(offCurrFragment, "OPEN_SELECT_YOUR_BATCH");
				break;

			case "OPEN_FREE_CLASSES":
				getSupportActionBar().setTitle("Free Course");

				// Must be assigned before showFragment, which serializes this field into the
				// FreeClassesFragment bundle.
				freeClassesModel = (FreeClassesModel) getIntent().getSerializableExtra("FREE_BATCH_DATA");

				freeClassesModel.getOfferCount();
				FreeClassesFragment freeClassesFragment = new FreeClassesFragment();

				showFragment(freeClassesFragment, "OPEN_FREE_CLASSES");
				break;

			case "OPEN_CURRICULUM_FULL_FRAGMENT":

				getSupportActionBar().setTitle("Curriculum");
				FullCurriculumFragment fullCurriculumFragment = new FullCurriculumFragment();
				// Registering this activity lets the fragment fill tabData through onTabsReceived,
				// which is what makes search work.
				fullCurriculumFragment.setTabDataListener(MyCourseCardActivity.this);
				currentCourseId = arguments.getString("CURRENT_COURSE_ID");
				currentTabId = arguments.getString("CURRENT_TAB_ID");
				showFragment(fullCurriculumFragment, "OPEN_CURRICULUM_FULL_FRAGMENT");

				break;

			default:
				break;
		}

	}

	/**
	 * This acts only when the last fragment in getFragments() is a FullCurriculumFragment. Errors are
	 * logged and swallowed so showing the next fragment still proceeds.
	 */
	private void refreshCurriculum() {
		try {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();

			if (fragments.size() > 0) {
				// getFragments() is taken in order, and its last element is treated as the
				// fragment on top; an empty list does nothing.
				Fragment keywordFragment = fragments.get(fragments.size() - 1);

				if (keywordFragment instanceof FullCurriculumFragment) {

					FullCurriculumFragment fullCurriculumFragment = ((FullCurriculumFragment) keywordFragment);
					fullCurriculumFragment.onReset();
				}

			}

		} catch (Exception e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course_card_click);
		setupToolbar();
		// Assigned after setupToolbar, so while the first fragment is being set up,
		// activityInstance still holds its previous value.
		activityInstance = this;
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Because the event is sticky, the last posted ContentInfo is delivered when onResume
	 * registers, even if it was posted while paused. MAIN mode keeps the fragment transactions on
	 * the UI thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ContentInfo contentInfo) {

		String fragmentKey = contentInfo.getContentId();

		// The content id picks one of three outcomes: open a fragment, only store data
		// (SENDING_DATA_PURPOSE), or clear the whole back stack (OPEN_PERSONAL_LIB).
		switch (fragmentKey) {

			case "OPEN_GRADE_FRAGMENT":
				getSupportActionBar().setTitle("Grade");

				GradeFragment gradeFragment = new GradeFragment();
				showFragment(gradeFragment, "OPEN_GRADE_FRAGMENT");
				break;

			case "Forum":
				getSupportActionBar().setTitle("Discussion Forum");
				CommunityFragment communityFragment = new CommunityFragment();
				// Forum, Support and Referral share the tag OPEN_FRAGMENT, so they give the same
				// tag to the findFragmentByTag lookup in showFragment.
				showFragment(communityFragment, "OPEN_FRAGMENT");
				break;

			case "Support":
				getSupportActionBar().setTitle("Support");
				TicketListingFragment ticketListingFragment = new TicketListingFragment();
				showFragment(ticketListingFragment, "OPEN_FRAGMENT");
				break;

			case "OPEN_REFERRAL":
				getSupportActionBar().setTitle("Referral");
				ReferralFragment referralFragment = new ReferralFragment();

				showFragment(referralFragment, "OPEN_FRAGMENT");
				break;

			case "OPEN_PERSONAL_LIB":
				getSupportActionBar().setTitle("Curriculum");
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, which
				// removes all fragments added with addToBackStack.
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;

			case "OPEN_INSIDE_FOLDER":
				parentId = contentInfo.getTitle();
				getSupportActionBar().setTitle("Personal Library");
				PersonalLibFragment personalLibFragment = new PersonalLibFragment();
				showFragment(personalLibFragment, "OPEN_INSIDE_FOLDER");
				break;

			case "OPEN_LMS_LIB":
				getSupportActionBar().setTitle("Skillnest's Library");
				LibraryFragment lmsLibraryFragment = new LibraryFragment();
				showFragment(lmsLibraryFragment, "OPEN_LMS_LIB");
				break;

			case "OPEN_MASTERS":
				getSupportActionBar().setTitle("Masters");
				fragmentDetails = contentInfo.getTitle().toString();
				MastersFragment mastersFragment = new MastersFragment();
				showFragment(mastersFragment, "OPEN_MASTERS");
				break;

			case "OPEN_UPLOAD_FILE":
				getSupportActionBar().setTitle("Upload File");
				UploadFileFragment uploadFileFragment = new UploadFileFragment();
				showFragment(uploadFileFragment, "OPEN_UPLOAD_FILE");
				break;

			case "OPEN_CONNECT_TO_PLM":
				getSupportActionBar().setTitle("Connect to PLM");
				ConnectToPlmFragment connectToPlmFragment = new ConnectToPlmFragment();
				showFragment(connectToPlmFragment, "OPEN_CONNECT_TO_PLM");
				break;

			case "SENDING_DATA_PURPOSE":
				fragmentDetails = contentInfo.getTitle().toString();
				break;

			case "OPEN_CLASS_SCHEDULE":
				getSupportActionBar().setTitle("Class Schedule");

				ClassScheduleFragment classScheduleFragment = new ClassScheduleFragment();
				showFragment(classScheduleFragment, "OPEN_CLASS_SCHEDULE");
				break;

			case "OPEN_ADD_LINK":
				getSupportActionBar().setTitle("Add Link");

				AddLinkFragment addLinkFragment = new AddLinkFragment();
				showFragment(addLinkFragment, "OPEN_ADD_LINK");
				break;

			default:
				break;
		}

		// Runs for every content id, including unmatched ones, so the same event is not delivered
		// again on the next onResume.
		EventBus.getDefault().removeStickyEvent(contentInfo);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// Id 0 opens SearchFragment with the stored tabs and the course id from the extras,
			// and hides the action bar. Before any tabs have arrived, it only shows a toast.
			case 0:
				if (tabData != null) {
					SearchFragment searchFragment = new SearchFragment();
					searchFragment.setData(tabData, arguments.getString("CURRENT_COURSE_ID"));
					showFragment(searchFragment, "OPEN_SEARCH_FRAGMENT");
					getSupportActionBar().hide();
				} else {
					Toast.makeText(this, "Search menu item clicked", Toast.LENGTH_SHORT).show();
				}
				return true;
			case 1:
				Toast.makeText(this, "Delete menu item clicked", Toast.LENGTH_SHORT).show();
				return true;
			case android.R.id.home:
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the register in onResume; sticky events posted while paused wait for the
		// next resume.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The menu is only cleared, never filled here; when clearMenu is false, the menu stays as
		// super prepares it.
		if (clearMenu) {
			menu.clear();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only logs; the request code and the grant results are not inspected.
		Log.d("Exception", "Got the permission");
	}


	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	public String getToolbarTitle() {
		// Reads back the title that the switch cases in openSelectedFragment and onEvent set.
		return getSupportActionBar().getTitle().toString();
	}

	public String getSelectedTitle() {
		return selectedTitle;
	}

	public void setSelectedTitle(String selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

}
