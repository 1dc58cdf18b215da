/*
 * A React Native native module, reached from JavaScript as "Util", that lets the script side drive
 * Android features. It stores or clears the login data in encrypted prefs, turns notification taps
 * into activity launches or fragment transactions, and opens course content screens. It also lists
 * offline downloads from the file_details table and the ExoPlayer download tracker, deletes them,
 * and keeps a do-not-disturb choice. Several fields are shared between calls. setData and
 * getUpdatedTable replace fileDetailsTable, data and moduleUnitsMap. deleteCourses, viewFiles and
 * the array form of deleteDownloadWithModuleId read them afterwards, so a listing call should come
 * before those. toplay lets only one video launch through in any 4-second window, whichever of the
 * two video launchers makes it.
 */
package com.sellerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import app.db.BaseDao;
import app.model.DbRecord;
import app.prefs.EncryptedPrefs;
import com.sellerel.analytics.DownloadTracker;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.dnd.DndController;
import com.sellerel.fragments.CategoryFragment;
import com.sellerel.fragments.CommunityFragment;
import com.sellerel.fragments.HomeFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.ModuleSourceCode;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.model.notification.ApnsData;
import com.sellerel.model.notification.Notification;
import com.sellerel.model.registration.Registration;
import com.sellerel.model.registration.RegistrationData;
import com.sellerel.services.VideoDownloadService;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.OfferActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.TicketsDetailActivity;
import com.sellerel.ui.activities.UpdateProfileActivity;
import com.sellerel.ui.activities.ViewContentActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.NotificationHelper2;
import com.sellerel.utils.SessionStore;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements ActivityEventListener, so it receives activity results such as the one from the
 * DND settings screen. The DndController.DndListener methods below read and write the DND_CHOICE
 * pref.
 */
public class UtilModule extends ReactContextBaseJavaModule
		implements ActivityEventListener, DndController.DndListener {

	public static final String STATUS_DOWNLOADING = "1";
	/**
	 * Null until setData or getUpdatedTable runs; each of those calls replaces it with a new table
	 * object.
	 */
	public FileDetailsTable fileDetailsTable;
	/**
	 * Course summaries from the last listing call, each with its modules attached by
	 * setModuleArrayList.
	 */
	public List<FileDetails> data;
	/**
	 * Request code that viewFiles passes to startActivityForResult; onActivityResult below reacts
	 * only to 101, so results with this code get no handling in this class.
	 */
	public static final int ANY_DELETE = 1;
	/**
	 * Filled lazily from the application singleton by getFileSizeText and getDownloadedpercentage.
	 */
	DownloadTracker tracker;
	/**
	 * Maps a module id to the Unit that contains it. setModuleArrayList rebuilds it on every
	 * listing call, and viewFiles reads it to fill in unit names and ids.
	 */
	HashMap<String, Unit> moduleUnitsMap;
	/**
	 * A one-element flag that the video launchers share. true means a launch is allowed; a launch
	 * sets it to false and the timer in thread() sets it back to true.
	 */
	boolean toplay[] = {true};

	public UtilModule(ReactApplicationContext reactContext) {
		super(reactContext);
		// Registering here is what routes onActivityResult calls, such as request code 101, into
		// this module.
		reactContext.addActivityEventListener(this);
		this.reactContext = reactContext;
	}

	@ReactMethod
	public void dummyFunc(String str) {
		// Shows the text from JavaScript as a short toast over the current activity.
		Toast.makeText(getCurrentActivity(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getName() {
		// JavaScript finds this module under this name in NativeModules.
		return "Util";
	}


	@ReactMethod
	public void saveUserData(String data, boolean isCustomer) {

		Gson jsonMapper = new Gson();
		// Gson maps the registration JSON from JavaScript onto Registration. When getData() or its
		// user data is null, nothing is stored at all.
		Registration registration = jsonMapper.fromJson(data, Registration.class);
		// All the pref writes below use the current activity as their Context.
		final Context mContext = getCurrentActivity();
		RegistrationData registrationData = registration.getData();
		if (registrationData != null && registrationData.getUserData() != null) {
			EncryptedPrefs.putBoolean(mContext,
					"edureka", "isCustomer", isCustomer);
			EncryptedPrefs.putString(mContext,
					"edureka", "sid", registrationData.getUserData().getSessionId());
			EncryptedPrefs.putString(mContext,
					"edureka", "token", registrationData.getUserData().getTokenId());
			// A WebView has to be built on the UI thread. This block is posted there, so the "ua"
			// pref may be written after the rest of this method has returned.
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebView webview = new WebView(mContext);
					String ua = webview.getSettings().getUserAgentString();
					EncryptedPrefs.putString(mContext,
							"edureka",
							"ua",
							ua);
				}
			});
			EncryptedPrefs.putString(mContext,
					"edureka", "userId", registrationData.getUserData().getUserId());
			EncryptedPrefs.putString(mContext,
					"edureka", "first_name",
					registrationData.getUserData().getFirstName());
			EncryptedPrefs.putString(mContext,
					"edureka", "last_name",
					registrationData.getUserData().getLastName());
			// The previous email is read before the new one overwrites it below. That order lets a
			// change of account be detected.
			String id = EncryptedPrefs.getString(mContext,
					"edureka", "email", null);
			if (id != null) {
				// A different email clears the stored download records, so the new account does
				// not see the old account's offline content. When no email was stored before,
				// nothing is cleared.
				if (!id.equals(registrationData.getUserData().getEmailAddress()))
					AppUtils.clearDownloadRecords(getCurrentActivity());
			}

			EncryptedPrefs.putString(mContext,
					"edureka", "email", registrationData.getUserData().getEmailAddress());


			AppUtils.pushRegistrationProfile(mContext, registrationData, "Learnly");

			EncryptedPrefs.putString(mContext,
					"edureka", "image_path",
					registrationData.getUserData().getProfilePicUrl());

		}

	}

	@ReactMethod
	private void handleNotificationClick(ReadableMap params) {
		try {
			Gson jsonMapper = new Gson();
			// The React map is turned into JSON text first so that Gson can bind it to
			// Notification. A JSONException from that step is only printed.
			Notification notification = jsonMapper.fromJson(String.valueOf(convertMapToJson(params)), Notification.class);
			// A notification with no mobile params but with a non-empty URL opens the web view.
			// One with APNS data goes through the type switch. Any other notification does
			// nothing.
			if (notification.getMobileparams() == null && notification.getUrl() != null && !notification.getUrl().isEmpty()) {
				Intent intent = new Intent(getCurrentActivity(), ShowWebViewActivity.class);
				intent.putExtra("data", notification.getUrl());
				getCurrentActivity().startActivity(intent);
			} else if (notification.getMobileparams() != null && notification.getMobileparams().getApnsData() != null) {
				onNotificationClick(notification.getMobileparams().getApnsData());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the Intent for the chosen screen, or runs a fragment transaction directly. A blank or
	 * missing type returns at once. A type that is not numeric makes Integer.parseInt throw
	 * NumberFormatException, which handleNotificationClick does not catch.
	 */
	private void onNotificationClick(ApnsData apnData) {
		Intent intent = null;
		if (apnData.getApnsType() == null || apnData.getApnsType().trim().length() < 1) {
			return;
		}
		// the notification type selects the screen to open
		switch (Integer.parseInt(apnData.getApnsType())) {
			case 1:
				intent = new Intent(getCurrentActivity(), ShowWebViewActivity.class);
				intent.putExtra("data", apnData.getUrl());
				break;
			case 2:
				intent = new Intent(getCurrentActivity(), EdurekaBaseActivity.class);
				break;
			case 3:
				// The fragment cases (3, 4, 6, 8, 9, 12) add to the current activity's
				// fragment_screen_notifications container. They leave intent
				// null, so no activity is started and there is no back press at the end.
				FragmentTransaction transactionHelper = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager().beginTransaction();
				Fragment fragment = new CategoryFragment();
				transactionHelper.addToBackStack(CategoryFragment.class.getName());
				transactionHelper.add(R.id.fragment_screen_notifications, fragment);
				transactionHelper.commit();
				break;
			case 4:
				// The container is checked first, so a second tap while HomeFragment is showing
				// adds nothing. Any other fragment there is popped before HomeFragment is added
				// under the "base" back-stack name.
				FragmentManager fm = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager();
				transactionHelper = fm.beginTransaction();
				Fragment homeFragment = fm.findFragmentById(R.id.fragment_screen_notifications);
				if (!(homeFragment instanceof HomeFragment)) {
					if (homeFragment != null && !(homeFragment instanceof HomeFragment)) {
						fm.popBackStack();
					}
					fragment = new HomeFragment();
					transactionHelper.addToBackStack("base");
					transactionHelper.add(R.id.fragment_screen_notifications, fragment);
					transactionHelper.commit();
				}
				break;
			case 5:
				intent = new Intent(getCurrentActivity(), CourseDetailsActivity.class);
				intent.putExtra("course_id", apnData.getCourseId());
				break;
			case 6:
				fm = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager();
				transactionHelper = fm.beginTransaction();
				homeFragment = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager()
						.findFragmentById(R.id.fragment_screen_notifications);
				// If a PostBuyFragment is already in the container, nothing changes. Any other
				// fragment there, except HomeFragment, goes through fm.popBackStack() before the new one is
				// added with "base" as its back-stack name. Cases 8, 9 and 12 follow the same
				// pattern for their own fragment types.
				if (!(homeFragment instanceof PostBuyFragment)) {
					if (homeFragment != null && !(homeFragment instanceof HomeFragment)) {
						fm.popBackStack();
					}
					fragment = PostBuyFragment.newInstance(null);
					transactionHelper.addToBackStack("base");
					transactionHelper.add(R.id.fragment_screen_notifications, fragment);
					transactionHelper.commit();
				}
				break;

			case 7:
				intent = new Intent(getCurrentActivity(), MyCourseCardActivity.class);
				intent.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
				// The "" + prefix turns the course id into a String extra, since the extras here
				// are read as text.
				intent.putExtra("CURRENT_COURSE_ID", "" + apnData.getCourseId());
				intent.putExtra("CURRENT_TAB_ID", "individual");
				break;
			case 8:
				fm = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager();
				transactionHelper = fm.beginTransaction();
				homeFragment = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager()
						.findFragmentById(R.id.fragment_screen_notifications);
				if (!(homeFragment instanceof TicketListingFragment)) {
					if (homeFragment != null && !(homeFragment instanceof HomeFragment)) {
						fm.popBackStack();
					}
					fragment = new TicketListingFragment();
					transactionHelper.addToBackStack(TicketListingFragment.class.getName());
					transactionHelper.add(R.id.fragment_screen_notifications, fragment);
					transactionHelper.commit();
				}
				break;
			case 9:
				fm = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager();
				transactionHelper = fm.beginTransaction();
				homeFragment = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager()
						.findFragmentById(R.id.fragment_screen_notifications);
				if (!(homeFragment instanceof CommunityFragment)) {
					if (homeFragment != null && !(homeFragment instanceof HomeFragment)) {
						fm.popBackStack();
					}
					fragment = CommunityFragment.newInstance(9, "");
					transactionHelper.addToBackStack("base");
					transactionHelper.add(R.id.fragment_screen_notifications, fragment);
					transactionHelper.commit();
				}
				break;
			case 12:
				fm = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager();
				transactionHelper = fm.beginTransaction();
				homeFragment = fm.findFragmentById(R.id.fragment_screen_notifications);
				if (!(homeFragment instanceof ReferralFragment)) {
					if (homeFragment != null && !(homeFragment instanceof HomeFragment)) {
						fm.popBackStack();
					}
					fragment = ReferralFragment.newInstance();
					transactionHelper.addToBackStack("base");
					transactionHelper.add(R.id.fragment_screen_notifications, fragment);
					transactionHelper.commit();
				}
				break;
			case 13:
				// An implicit VIEW intent, so the system picks whichever app handles the URL. A
				// null URL would make Uri.parse fail.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apnData.getUrl()));
				break;
			case 10:
				intent = new Intent(getCurrentActivity(), TicketsDetailActivity.class);
				intent.putExtra("ticket_id", apnData.getTicketId());
				break;
			case 11:
				intent = new Intent(getCurrentActivity(), ForumDetailActivity.class);
				intent.putExtra("id", apnData.getForumId());
				break;
			case 16:
				intent = new Intent(getCurrentActivity(), HomeActivity.class);
				// HomeActivity receives its own apnsType of 6 instead of the notification's type.
				intent.putExtra("apnsType", 6);
				break;
			case 19:
				intent = new Intent(getCurrentActivity(), AssignmentActivity.class);
				intent.putExtra("course_id", apnData.getCourseId());
				break;
			case 14:
				intent = new Intent(getCurrentActivity(), OfferActivity.class);
				intent.putExtra("offerId", apnData.getOfferId());
				break;
			default:
				// Any type number without a case, such as 15, falls back to HomeActivity.
				intent = new Intent(getCurrentActivity(), HomeActivity.class);
		}
		if (intent != null) {
			// After the new screen starts, the current activity also gets a back press.
			getCurrentActivity().startActivity(intent);
			getCurrentActivity().onBackPressed();
		}
	}

	@ReactMethod
	private void openProfile() {
		// Opens the profile editor over the current activity; no result is expected back.
		Intent intent = new Intent(getCurrentActivity(), UpdateProfileActivity.class);
		getCurrentActivity().startActivity(intent);
	}

	void deleteDownload(String moduleUrl) {
		// The module's link URL serves as the download id, the same value as download.request.id
		// in cancelDownloadInProgress.
		VideoDownloadService.removeDownload(getReactApplicationContext(), moduleUrl);
	}

	@ReactMethod
	private void deleteDownloadWithModuleId(ReadableArray readableArray, Callback callback) {
		try {
			JSONArray jsonArray = convertArrayToJson(readableArray);
			Gson jsonMapper = new Gson();
			Module module;
			JSONObject jsonObject;
			ArrayList<Module> modules = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("module")) {
					// opt returns the raw value, so this instanceof check decides between the
					// single-object form and the array form of "module".
					if (jsonObject.opt("module") instanceof JSONObject) {
						jsonObject = jsonObject.getJSONObject("module");
						if (jsonObject != null)
							modules.add(jsonMapper.fromJson(String.valueOf(jsonObject), Module.class));
					} else {
						JSONArray moduleArray = jsonObject.getJSONArray("module");
						if (moduleArray != null)
							modules.addAll(jsonMapper.fromJson(String.valueOf(moduleArray), new TypeToken<ArrayList<Module>>() {
							}.getType()));
					}
				} else {
					// A bare element that Gson cannot bind is logged and skipped, so the other
					// elements are still deleted.
					try {
						module = jsonMapper.fromJson(String.valueOf(jsonObject), Module.class);
						modules.add(module);
					} catch (Exception e) {
						Log.e("EXCEPTION","deleteDownloadWithModuleId: "+ e.getMessage());
					}

				}

			}

			for (Module m : modules) {
				Log.d(getClass().getName(), "deleting module : " + m.getId());
				deleteDownload(m.getLinkurl());
				String moduleId = m.getId();
				// Failures are caught one module at a time, so one bad module id does not stop the
				// loop. The download service removal above has already run by then.
				try {
					fileDetailsTable.deleteByModule(moduleId);
					AppUtils.deleteDownloadedFile(getReactApplicationContext(), moduleId);
				} catch (Exception ignored) {
					Log.e(getClass().getName(), ignored.getMessage());
				}
			}
            // The table is reloaded after the deletions, so the callback sees the rows as they are
            // now.
            getUpdatedTable(callback);
		} catch (JSONException e) {
            // A JSON conversion error still answers the callback with the current table, so the
            // caller always gets one reply.
            getUpdatedTable(callback);
            e.printStackTrace();
		}
	}

	/**
	 * The single-module form that deleteAllDownloadedContent uses. It deletes the file through the
	 * current activity, where the array form uses the application context.
	 */
	private void deleteDownloadWithModuleId(Module m) {
		Log.d(getClass().getName(), "deleting module : " + m.getId());
		deleteDownload(m.getLinkurl());
		String moduleId = m.getId();
		try {
			fileDetailsTable.deleteByModule(moduleId);
			AppUtils.deleteDownloadedFile(getCurrentActivity(), moduleId);
		} catch (Exception ignored) {
			Log.e(getClass().getName(), ignored.getMessage());
		}
	}

	@ReactMethod
	private void logout() {
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "sid",
				null);//to clear user prefs to logout user.
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "first_name",
				null);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "last_name",
				null);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "image_path",
				null);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "mobile", null);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "token",
				null);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "registration_id",
				"");
		EncryptedPrefs.putInt(getCurrentActivity(),
				"edureka", "appVersion",
				0);
		EncryptedPrefs.putInt(getCurrentActivity(),
				"edureka", "wish_list_count",
				0);
		EncryptedPrefs.putString(getCurrentActivity(),
				"edureka", "userId", null);
		EncryptedPrefs.putBoolean(getCurrentActivity(),
				"edureka", "isCustomer", false);
		EncryptedPrefs.remove(getCurrentActivity(), "edureka",
				"recent_video_details");
		EncryptedPrefs.remove(getCurrentActivity(), "edureka",
				"LAST_CHOSEN_COURSE_CATEGORY");
		// Only unfinished downloads are cancelled here; completed files stay on disk.
		cancelDownloadInProgress();
		AppUtils.pushEvent(getCurrentActivity(), "Logout");
		SessionStore.getInstance(getCurrentActivity()).clearAll();
		clearAllNotifications();
		EdurekaApp app = (EdurekaApp) getCurrentActivity().getApplication();
		// The React context comes from the host's instance manager, not from the reactContext
		// field. If no React context is running, the cast gives null and emit throws.
		ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
		ReactApplicationContext reactContext = (ReactApplicationContext) context;
		reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit("logout_event", "logout_event");
	}

	private void clearAllNotifications() {
		// getCurrentActivity() can be null when no activity is in front; in that case no
		// notifications are cancelled.
		if (getCurrentActivity() != null) {
			((NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}

	private void cancelDownloadInProgress() {
		HashMap<Uri, Download> downloads = EdurekaApp.getInstance().getDownloadTracker().getDownloads();
		for (Download download : downloads.values()) {
			// ExoPlayer Download states 2, 0 and 7 are STATE_DOWNLOADING, STATE_QUEUED and
			// STATE_RESTARTING. Completed and failed downloads are not touched.
			if (download.state == 2 || download.state == 0 || download.state == 7) {
				deleteFromEdurekaDB(download.request.id);
				VideoDownloadService.removeDownload(getCurrentActivity(), download.request.id);
			}
		}

	}

	private void deleteFromEdurekaDB(String url) {
		// Opens a new table object on each call and deletes the rows whose url matches the
		// download id.
		new FileDetailsTable(EdurekaApp.getInstance(), "file_details").deleteByUrl(url);
	}

	@ReactMethod
	public void sendContentConsumedData(String courseCategoryName, int courseCategoryPosition, int courseCategoryRanking, ReadableMap params, String contentType, String moduleType) {
		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("userId", NotificationHelper2.getUserId(getReactApplicationContext()));
		// The "" + concatenation turns a null value into the text "null" instead of failing.
		eventMap.put("course id", "" + params.getString("course_id"));
		eventMap.put("module content type", "" + moduleType);
		eventMap.put("module id", "" + params.getString("module_id"));
		eventMap.put("module name", "" + params.getString("filename"));
		eventMap.put("platform", "Android");
		eventMap.put("content type", contentType);
		eventMap.put("internet type", ApiRequestHelper.getNetworkType(getReactApplicationContext()));
		eventMap.put("previous page", "Home");
		eventMap.put("Feed Category Name", courseCategoryName);
		eventMap.put("Feed Category Rank", courseCategoryPosition);
		eventMap.put("Feed In-Category Rank", courseCategoryRanking);
		AppUtils.pushEvent(getReactApplicationContext(), "Content Consumed", eventMap);
	}


	@ReactMethod
	public void navigateToMyCourseActivity(ReadableMap id) {
		Intent intent = new Intent(getCurrentActivity(), MyCourseCardActivity.class);
		try {
			intent.putExtra("CURRENT_COURSE_ID", id.getString("course_id"));
			intent.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
			intent.putExtra("CURRENT_TAB_ID", "individual");
			getCurrentActivity().startActivityForResult(intent, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void navigateToExploreActivity(ReadableMap id) {
		Intent intent = new Intent(getCurrentActivity(), CourseDetailsActivity.class);

		try {
			intent.putExtra("course_id", id.getString("course_id"));
			getCurrentActivity().startActivityForResult(intent, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void navigateToPresentationActivity(ReadableMap id) {
		// Only the three ids are read inside the try. The placeholder names below are always
		// added, so the screen opens even if reading an id failed.
		Intent intent = new Intent(getCurrentActivity(), ModuleDetails.class);

		try {
			intent.putExtra("course_id", "" + id.getString("course_id"));
			intent.putExtra("unit_id", "" + id.getString("unit_id"));
			intent.putExtra("module_id", "" + id.getString("module_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("ADAPTER_POSITION", 0);
		intent.putExtra("module_file_name", "Presentation");
		intent.putExtra("course_name", "courseName");
		intent.putExtra("module_name", "module");
		intent.putExtra("unit_name", "unitName");
		intent.putExtra("name", "");
		// content_type 3 and ADAPTER_POSITION 0 are fixed here whatever the module.
		intent.putExtra("content_type", 3);
		getCurrentActivity().startActivityForResult(intent, 12);

	}

	@ReactMethod
	public void navigateToAssignmentActivity(ReadableMap id) {
		// Unlike the presentation launcher, a missing id here stops the launch, because
		// startActivityForResult is inside the try.
		Intent intent = new Intent(getCurrentActivity(), AssignmentActivity.class);
		try {
			intent.putExtra("course_id", id.getString("course_id"));
			intent.putExtra("module_id", id.getString("module_id"));
			intent.putExtra("unit_id", id.getString("unit_id"));
			getCurrentActivity().startActivityForResult(intent, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// re-enables video launching 4 seconds after a launch
	void thread() {
		// The TimerTask cancels its own Timer after it runs, so the timer's background thread ends
		// after that one task.
		Timer t = new Timer();

		t.schedule(new TimerTask() {
			@Override
			public void run() {
				toplay[0] = true;
				t.cancel();
			}
		}, 4000);
	}
	@ReactMethod
	public void navigateToRecordingActivity(ReadableMap id) {
		String courseN = null;
		String unitN = null;
		// unit_name is read from "extra" only when course_name is there. Otherwise both names take
		// placeholder values.
		if (id.getMap("extra").getString("course_name") != null) {
			courseN = id.getMap("extra").getString("course_name");
			unitN = id.getMap("extra").getString("unit_name");
		} else {
			courseN = "coursename";
			unitN = "unitname";
		}
		if(toplay[0]==true) {
			Intent intent = new Intent(getCurrentActivity(), VideoPlayerActivity.class);
			try {
				String courseName = courseN;
				String unitName = unitN;
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("course_id", id.getString("course_id"));
				// The module_id string is parsed to an int extra. A non-numeric id throws before
				// toplay is cleared, so the gate stays open and nothing is launched.
				intent.putExtra("module_id", Integer.parseInt(id.getString("module_id")));
				intent.putExtra("unit_id", id.getString("unit_id"));
				intent.putExtra("content_type", 3);
				intent.putExtra("player_position", 0L);
				intent.putExtra("course_name", courseName);
				intent.putExtra("module_name", id.getString("filename"));
				intent.putExtra("unit_name", unitName);
				intent.putExtra("from", "Course Curriculum");
				intent.putExtra("highlight_group", "Class Recordings");
				intent.putExtra("isVideo", true);
				// The gate is closed just before the launch and reopened by thread() after 4000
				// ms.
				toplay[0] = false;
				thread();
				getCurrentActivity().startActivityForResult(intent, 12);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@ReactMethod
	public void navigateToQuizActivity(ReadableMap id) {
		Intent intent = new Intent(getCurrentActivity(), QuizIntroduction.class);
		try {
			intent.putExtra("course_id", "" + id.getString("course_id"));
			intent.putExtra("unit_id", "" + id.getString("unit_id"));
			intent.putExtra("module_id", "" + id.getString("module_id"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("course_name", "courseName");
		intent.putExtra("module_name", "Module Name");
		getCurrentActivity().startActivityForResult(intent, 12);
	}

	@ReactMethod
	public void navigateToSupportActivity(ReadableMap id) {
		Intent intent = new Intent(getCurrentActivity(), TicketsDetailActivity.class);
		try {
			// The JS key "postid" supplies the ticket id.
			intent.putExtra("ticket_id", id.getString("postid"));
			getCurrentActivity().startActivityForResult(intent, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void navigateToForumActivity(ReadableMap id) {
		Intent intent = new Intent(getCurrentActivity(), ForumDetailActivity.class);
		try {
			intent.putExtra("id", id.getString("postid"));
			// Unlike the other launchers, this one uses startActivity, so no result code is sent
			// back.
			getCurrentActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@ReactMethod
	public void navigateToContinueActivity(ReadableMap id) {
		String courseN = null;
		String unitN = null;
		if (id.getMap("extra").getString("course_name") != null) {
			courseN = id.getMap("extra").getString("course_name");
			unitN = id.getMap("extra").getString("unit_name");
		} else {
			courseN = "coursename";
			unitN = "unitname";
		}
		if(toplay[0]==true) {
			Intent intent = new Intent(getCurrentActivity(), VideoPlayerActivity.class);
			try {
				String courseName = courseN;
				String unitName = unitN;
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("course_id", id.getString("course_id"));
				intent.putExtra("module_id", Integer.parseInt(id.getString("module_id")));
				intent.putExtra("unit_id", id.getString("unit_id"));
				intent.putExtra("content_type", 3);
				intent.putExtra("player_position", 0L);
				intent.putExtra("course_name", courseName);
				intent.putExtra("module_name", id.getString("filename"));
				intent.putExtra("unit_name", unitName);
				intent.putExtra("from", "Course Curriculum");
				intent.putExtra("highlight_group", "Course Content");
				intent.putExtra("isVideo", true);
				toplay[0] = false;
				thread();
				getCurrentActivity().startActivityForResult(intent, 12);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * Copies a React map into a JSONObject, recursing into nested maps and arrays. Every number
	 * comes through getDouble, so a JS 7 becomes 7.0. Gson therefore gives the String "7.0" when
	 * such a value is bound to a String field.
	 */
	private static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
		JSONObject object = new JSONObject();
		ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			switch (readableMap.getType(key)) {
				case Null:
					// JSONObject.NULL keeps the key in the JSON; putting a Java null would drop
					// it.
					object.put(key, JSONObject.NULL);
					break;
				case Boolean:
					object.put(key, readableMap.getBoolean(key));
					break;
				case Number:
					object.put(key, readableMap.getDouble(key));
					break;
				case String:
					object.put(key, readableMap.getString(key));
					break;
				case Map:
					object.put(key, convertMapToJson(readableMap.getMap(key)));
					break;
				case Array:
					object.put(key, convertArrayToJson(readableMap.getArray(key)));
					break;
				default:
					break;
			}
		}
		return object;
	}

	private static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
		// The array counterpart of convertMapToJson, with the same double conversion for numbers.
		JSONArray array = new JSONArray();
		for (int i = 0; i < readableArray.size(); i++) {
			// null entries are skipped
			switch (readableArray.getType(i)) {
				case Boolean:
					array.put(readableArray.getBoolean(i));
					break;
				case Number:
					array.put(readableArray.getDouble(i));
					break;
				case String:
					array.put(readableArray.getString(i));
					break;
				case Map:
					array.put(convertMapToJson(readableArray.getMap(i)));
					break;
				case Array:
					array.put(convertArrayToJson(readableArray.getArray(i)));
					break;
				default:
					break;
			}
		}
		return array;
	}

	/**
	 * Copies each asset into a React map of string fields. A null list gives null, and callers
	 * store that null as it is.
	 */
	public WritableNativeArray getAsset(ArrayList<Assets> data) throws JSONException {

		if (data != null) {
			WritableNativeArray array = new WritableNativeArray();
			for (int i = 0; i < data.size(); i++) {
				WritableNativeMap m = new WritableNativeMap();
				m.putString("url", data.get(i).getUrl());
				m.putString("width", data.get(i).getWidth());
				m.putString("height", data.get(i).getHeight());
				m.putString("fileSize", data.get(i).getFileSize());
				m.putString("contentType", data.get(i).getContentType());
				m.putString("type", data.get(i).getType());
				array.pushMap(m);
			}
			return array;

		} else {
			return null;
		}
	}

	/**
	 * Builds a React map of the attachment with its assets nested; a null attachment gives null.
	 */
	public WritableNativeMap getAttachmnt(Attachment attatchment) throws JSONException {

		if (attatchment != null) {
			WritableNativeMap m = new WritableNativeMap();
			m.putString("id", attatchment.getId());
			m.putString("className", attatchment.getClassName());
			m.putString("filename", attatchment.getFilename());
			m.putString("dir", attatchment.getDir());
			m.putString("youtubeCode", attatchment.getYoutubeCode());
			m.putArray("assets", getAsset(attatchment.getAssets()));
			return m;
		} else {
			return null;
		}
	}

	/**
	 * Builds a React map of the source-code fields; a null input gives null.
	 */
	public WritableNativeMap getModuleSrcCode(ModuleSourceCode moduleSourceCode) throws JSONException {

		if (moduleSourceCode != null) {
			WritableNativeMap m = new WritableNativeMap();
			m.putString("id", moduleSourceCode.getId());
			m.putString("className", moduleSourceCode.getClassName());
			m.putString("filename", moduleSourceCode.getFilename());
			m.putString("fileType", moduleSourceCode.getFileType());
			return m;
		} else {
			return null;
		}
	}

	/**
	 * Turns each module into the React map the offline list reads. Size and timestamp come from
	 * the module when set, and otherwise from the tracker or the file on disk.
	 */
	public WritableNativeArray getModuleDels(ArrayList<Module> data) throws JSONException {

		if (data != null) {
			WritableNativeArray array = new WritableNativeArray();
			for (int i = 0; i < data.size(); i++) {
				WritableNativeMap m = new WritableNativeMap();
				m.putString("id", data.get(i).getId());
				m.putString("reAttempt", data.get(i).getReAttempt());
				m.putString("moduleTypeId", data.get(i).getModuleTypeId());
				m.putString("title", data.get(i).getTitle());
				m.putString("description", data.get(i).getDescription());
				m.putString("textContent", data.get(i).getTextContent());
				m.putString("wistiaDownload", data.get(i).getWistiaDownload());
				m.putString("checked", data.get(i).getChecked());
				m.putString("linkurl", data.get(i).getLinkurl());
				m.putString("sessionKey", data.get(i).getSessionKey());
				m.putMap("attatchment", getAttachmnt(data.get(i).getAttachment()));
				m.putMap("moduleSourceCode", getModuleSrcCode(data.get(i).getModuleSourceCode()));
				m.putInt("progress", data.get(i).getProgress());
				m.putBoolean("feedBackGiven", data.get(i).isFeedBackGiven());
				m.putString("downloadStatus", data.get(i).getDownloadStatus());
				m.putInt("showCheck", data.get(i).getShowCheck());
				m.putDouble("lastVideoWatched", data.get(i).getLastVideoWatched());
				m.putString("fileName", data.get(i).getFileName());

				if(data.get(i).getSize()!=null){
					m.putString("size", data.get(i).getSize());
				}
				else{
					// Without a stored size, the size is worked out from the download tracker or
					// the local file.
					m.putString("size", getFileSizeText(data.get(i)));
				}
				if(data.get(i).getTimestamp()!=null){
					m.putString("timestamp",data.get(i).getTimestamp());
				}
				else{
					// Without a stored timestamp, the local file's modification time is used, or
					// "0".
					m.putString("timestamp", getFileTimestamp(data.get(i)));
				}


				array.pushMap(m);
			}
			return array;

		} else {
			return null;
		}
	}

	private String getFileSizeText(Module module) {

		if (tracker == null) {
			tracker = EdurekaApp.getInstance().getDownloadTracker();
		}
		if (tracker == null) {
			return "";
		} else {
			HashMap<Uri, Download> downloads = tracker.getDownloads();
			// Downloads are keyed by the parsed link URL, so the same parse is used for the
			// lookup.
			if (downloads.containsKey(Uri.parse(module.getLinkurl()))) {
				Download download = downloads.get(Uri.parse(module.getLinkurl()));
				try {
					if (download.state == 3) {
						return AppUtils.formatFileSize(download.getBytesDownloaded());
					} else if(download.state == 2){
						return AppUtils.formatFileSize(download.getBytesDownloaded()) + "/" + AppUtils.formatFileSize(download.contentLength);
					}

				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage());
				}
			} else {
				try {
					// A module the tracker does not know is measured on disk as download dir plus
					// file name. A missing file has length 0, so formatFileSize(0) is returned.
					File file = new File(AppUtils.getDownloadDir(getCurrentActivity()) + module.getFileName());
					return AppUtils.formatFileSize(file.length());

				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage());
				}
			}
		}
		return "";
	}

	private String getFileTimestamp(Module module) {

		try {
			File file = new File(AppUtils.getDownloadDir(getCurrentActivity()) + module.getFileName());
			if(file.lastModified() != 0)
				return String.valueOf(file.lastModified());
			return "0";
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		}

		return "0";
	}

	public Object getFileDetails(List<FileDetails> data) throws JSONException {

		WritableNativeArray array = new WritableNativeArray();
		for (int i = 0; i < data.size(); i++) {
			WritableNativeMap m = new WritableNativeMap();
			m.putString("courseId", data.get(i).getCourseId());
			m.putString("unitId", data.get(i).getUnitId());
			m.putString("moduleId", data.get(i).getModuleId());
			m.putString("fileName", data.get(i).getFileName());
			m.putString("status", data.get(i).getStatus());
			m.putString("contentType", data.get(i).getContentType());
			m.putString("courseName", data.get(i).getCourseName());
			m.putString("unitName", data.get(i).getUnitName());
			m.putString("moduleName", data.get(i).getModuleName());
			m.putString("url", data.get(i).getUrl());

			m.putArray("module", getModuleDels(data.get(i).getModules()));

			array.pushMap(m);
		}
		return array;
	}

	public void openfile() {
		Module m = new Module();
		m.setId("1480102");
		m.setFileName("-1480102");
		m.setChecked("0");
		m.setLastVideoWatched(0L);
		m.setFeedBackGiven(false);

	}

	@ReactMethod
	public void setData(final Callback callback) {

        moduleUnitsMap = new HashMap<>();
        EdurekaApp context = EdurekaApp.getInstance();

        fileDetailsTable = new FileDetailsTable(context, "file_details");
        data = fileDetailsTable.getCourseSummaries();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Units are read per course, and setModuleArrayList fills each unit's modules and
                // the module-to-unit map.
                ArrayList<Unit> units = fileDetailsTable.getUnitsByCourse(data.get(i).getCourseId());
                data.get(i).setModules(setModuleArrayList(data.get(i).getCourseId(), units));
                Log.v("wholedata", data.get(0).getModules().toString());
            }

            try {

                Log.v("datareceived", getFileDetails(data).toString());
                // getFileDetails is called again here, so the callback gets a freshly built array,
                // not the one logged above.
                callback.invoke(getFileDetails(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("test", data.toString());
        } else if (data != null && data.size() != 0) {
            Log.v("test", "test5");
        } else {
            //empty
			try {

				Log.v("datareceived", getFileDetails(data).toString());
				// An empty list reaches here and answers with an empty array.
				callback.invoke(getFileDetails(data));
			} catch (JSONException e) {
				e.printStackTrace();
			}
            Log.v("test", "test4");
        }
    }

    private void getUpdatedTable(final Callback callback) {
        // Same rebuild as setData, used after deletions. An empty or null result answers with a
        // new empty array.
        moduleUnitsMap = new HashMap<>();
        EdurekaApp context = EdurekaApp.getInstance();

        fileDetailsTable = new FileDetailsTable(context, "file_details");
        data = fileDetailsTable.getCourseSummaries();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ArrayList<Unit> units = fileDetailsTable.getUnitsByCourse(data.get(i).getCourseId());
                data.get(i).setModules(setModuleArrayList(data.get(i).getCourseId(), units));
                Log.v("wholedata", data.get(0).getModules().toString());
            }

            try {

                Log.v("datareceived", getFileDetails(data).toString());
                callback.invoke(getFileDetails(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("test", data.toString());
        } else if (data == null || data.size() == 0) {
			callback.invoke(new WritableNativeArray());
			Log.v("test", "test4");
		} else {

			callback.invoke(new WritableNativeArray());
			Log.v("test", "test5");

		}
    }

    /**
     * Loads the modules of each unit, then flattens them in unit order and records the owning unit
     * of each module. For example, U1 [m1, m2] and U2 [m3] give [m1, m2, m3] and the map m1→U1,
     * m2→U1, m3→U2. When a module id appears in two units, the later unit wins in the map.
     */
    private ArrayList<Module> setModuleArrayList(String courseId, ArrayList<Unit> units) {
        ArrayList<Module> moduleArrayList = new ArrayList<>();
        if (units != null && units.size() != 0) {
            Log.d("OfflineCourseContent", "setModuleArrayList: units count:" + units.size());

            //get all modules for units
            for (int i = 0; i < units.size(); i++) {
                Unit unit = units.get(i);
                // The first pass fills every unit before the flattening pass reads getModule().
                unit.setModule(fileDetailsTable.getModulesByCourseAndUnit(courseId, unit.getId()));

            }

            //get all modules in course
            for (int j = 0; j < units.size(); j++) {
                for (int k = 0; k < units.get(j).getModule().size(); k++) {
                    Module module = units.get(j).getModule().get(k);


                    moduleArrayList.add(module);
                    Log.d("OfflineCourseContent", "module name:" + module.getFileName());
                    moduleUnitsMap.put(module.getId(), units.get(j));
                }
            }
        }
        return moduleArrayList;
    }

	@ReactMethod
	public boolean emptyAuthData() {
		final Context mContext = getCurrentActivity();
		EncryptedPrefs.putString(mContext,
				"edureka", "sid",
				null);//to clear user prefs to logout user.
		EncryptedPrefs.putString(mContext,
				"edureka", "first_name",
				null);
		EncryptedPrefs.putString(mContext,
				"edureka", "last_name",
				null);
		EncryptedPrefs.putString(mContext,
				"edureka", "image_path",
				null);
		EncryptedPrefs.putString(mContext,
				"edureka", "mobile", null);
		EncryptedPrefs.putString(mContext,
				"edureka", "token",
				null);
		EncryptedPrefs.putString(mContext,
				"edureka", "registration_id",
				"");
		EncryptedPrefs.putInt(mContext,
				"edureka", "appVersion",
				0);
		EncryptedPrefs.putInt(mContext,
				"edureka", "wish_list_count",
				0);
		EncryptedPrefs.putString(mContext,
				"edureka", "userId", null);
		EncryptedPrefs.putBoolean(mContext,
				"edureka", "isCustomer", false);
		EncryptedPrefs.remove(mContext, "edureka",
				"recent_video_details");
		EncryptedPrefs.remove(mContext, "edureka",
				"LAST_CHOSEN_COURSE_CATEGORY");
		return true;
	}

	@ReactMethod
	public void isDummyName() {
		// Answers by sending an "isDummyName" event carrying a fixed string, not through a return
		// value.
		WritableMap map = new WritableNativeMap();
		map.putString("dummyNameFromNative", "Native Dummy name");
		sendEvent("isDummyName", map);
	}

	private void sendEvent(String isDummyName, WritableMap map) {

		reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(isDummyName, map);
	}

	/**
	 * Assigned once in the constructor and used by sendEvent.
	 */
	private final ReactApplicationContext reactContext;

	/**
	 * Picks the message from the number of distinct course ids. For example, ["7", "7"] counts as
	 * one course and gets the one-course text. When no course ids are given, the message follows
	 * the module count. The done callback is called on either button.
	 */
	@ReactMethod  //asks for confirmation, then deletes the downloads of the given modules
	private void deleteCourses(ReadableArray courseIds, ReadableArray moduleMaps, Callback doneListener) {
		Gson jsonMapper = new Gson();
		// Both arrays go through a Gson JSON round trip to get typed lists. Module fields are
		// bound from the JS maps by name.
		ArrayList<String> courses = jsonMapper.fromJson(jsonMapper.toJson(courseIds.toArrayList()), new TypeToken<ArrayList<String>>() {
		}.getType());
		ArrayList<Module> modules = jsonMapper.fromJson(jsonMapper.toJson(moduleMaps.toArrayList()), new TypeToken<ArrayList<Module>>() {
		}.getType());
		HashSet<String> hs = new HashSet<>(courses);
		ArrayList<String> uniqueCourses = new ArrayList<>(hs);
		final String msg = uniqueCourses.size() > 0 ? (uniqueCourses.size() == 1 ? getReactApplicationContext().getString(R.string.do_u_want_to_delete_one_course) :
		getReactApplicationContext().getString(R.string.do_u_want_to_delete_this_course)) : (modules.size() == 1 ? getReactApplicationContext().getString(R.string.do_u_want_to_delete_one_module) : getReactApplicationContext().getString(R.string.do_u_want_to_delete_this_module));
		// setCancelable(false) means only the two buttons close the dialog, and each of them
		// invokes doneListener once.
		new AlertDialog.Builder(getCurrentActivity())
				.setTitle(getReactApplicationContext().getString(R.string.delete))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getReactApplicationContext().getString(R.string.quiz_dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (modules != null && modules.size() > 0) {
									for (int i = 0; i < modules.size(); i++) {
										String moduleId = modules.get(i).getId();
										// This relies on fileDetailsTable from an earlier setData
										// or getUpdatedTable call. For each module it deletes the
										// row, the file and the download, then broadcasts the
										// stop.
										fileDetailsTable.deleteByModule(moduleId);
										AppUtils.deleteDownloadedFile(getReactApplicationContext(), moduleId);
										deleteDownload(modules.get(i).getLinkurl());
										sendStopDownloadBraodcast(modules.get(i).getId());
									}
								}
								doneListener.invoke();
							}
						})
				.setNegativeButton(getReactApplicationContext().getString(R.string.quiz_dialog_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								doneListener.invoke();
							}
						}).create().show();
		// show() does not block, so this clear runs before either button is pressed. The click
		// handlers read only modules, so the clear does not affect them.
		courses.clear();
	}

	void sendStopDownloadBraodcast(String moduleId) {
		// A local broadcast carrying the module id and a cancelled-by-user reason. Any exception
		// is swallowed; with no current activity, for example, getString fails and nothing is
		// sent.
		Intent intent = new Intent("insufficient-internal-storage");
		try {
			intent.putExtra("module_id", moduleId);
			intent.putExtra("REASON", getCurrentActivity().getString(R.string.cancelled_by_user));
			LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(intent);
		} catch (Exception ignored) {
		}
    }

	@ReactMethod
	public void deleteAllDownloadedContent() {
		BaseDao fileDetailsTableObj = new FileDetailsTable(getCurrentActivity().getApplication(), "file_details");
		for (DbRecord fileDetailsRecord : fileDetailsTableObj.findAll()) {
			FileDetails fileDet = (FileDetails) fileDetailsRecord;
			if (fileDet != null) {
				AppUtils.deleteDownloadedFile(getCurrentActivity(), fileDet.getModuleId());
				try {
					Log.v("teststopdownload", "delete" + fileDet.getUrl());
					sendStopDownloadBraodcast(fileDet.getModuleId());
					VideoDownloadService.removeDownload(getReactApplicationContext(), fileDet.getUrl());
				} catch (Exception e) {
					Log.e("UtilModule", "deleteall");
				}
				// This runs outside the try above, so an exception from the per-module cleanup
				// stops the loop before deleteAll.
				deleteDownloadWithModuleId(fileDet.getModule());
			}
		}
		// The whole table is cleared after the loop, including rows whose per-record cleanup
		// failed inside the try.
		fileDetailsTableObj.deleteAll();
	}

	@ReactMethod
	private void viewFiles(ReadableMap module, ReadableMap details) {
		Module item = new Module();
		FileDetails fileDetails = new FileDetails();

		try {
			JSONObject fileDetailObject = convertMapToJson(details);
			JSONObject jsonObject = convertMapToJson(module);
			Gson jsonMapper = new Gson();
			item = jsonMapper.fromJson(String.valueOf(jsonObject), Module.class);
			fileDetails = jsonMapper.fromJson(String.valueOf(fileDetailObject), FileDetails.class);

		} catch (JSONException e) {
			// On a conversion failure, item and fileDetails stay as the blank objects made above.
			e.printStackTrace();
		}

		if (item.getModuleTypeId().equals("2") || item.getModuleTypeId().equals("6")) {
			if (fileDetails != null) {
				Uri playerLink;
				// A download that is still in ExoPlayer's index plays by its link URL. Otherwise
				// the local file in the download dir is used.
				if (isDownloadExists(item.getLinkurl()))
					playerLink = Uri.parse(item.getLinkurl());
				else
					playerLink = Uri.fromFile(new File(AppUtils.getDownloadDir(getReactApplicationContext()) + item.getFileName()));
				Intent intent = new Intent(getCurrentActivity(), com.sellerel.exoplayer.VideoPlayerActivity.class).setData(playerLink);
				intent.putExtra("course_id", fileDetails.getCourseId());
				intent.putExtra("data", item);
				intent.putExtra("course_name", fileDetails.getCourseName());
				try {
					// moduleUnitsMap comes from the last listing call. An unknown module, or a map
					// that was never built, throws and is caught, giving an empty unit name.
					intent.putExtra("unit_name", moduleUnitsMap.get(item.getId()).getTitle());
				} catch (Exception e) {
					intent.putExtra("unit_name", "");
				}
				intent.putExtra("module_name", item.getTitle());
				try {
					intent.putExtra("unit_id", moduleUnitsMap.get(item.getId()).getId());
				} catch (Exception e) {
					intent.putExtra("unit_id", "");
				}
				intent.putExtra("module_id", item.getId());
				intent.putExtra("from", "from-offline-content");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getCurrentActivity().startActivityForResult(intent, ANY_DELETE);
			}
		} else {
            Intent intent = new Intent(getCurrentActivity(), ViewContentActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("course_id", fileDetails.getCourseId());
            intent.putExtra("course_name", fileDetails.getCourseName());
            intent.putExtra("from", "from-offline-content");
            getCurrentActivity().startActivityForResult(intent, ANY_DELETE);
        }

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode==101)
		{
			if(isAppHavingDndPermission()){
				sendDndTurnOn();
				turnOnDnd();
				NotificationHelper2.onDndTurnedOn(getCurrentActivity());
			}
			else
			{
				turnOffDnd();
			}
		}

	}

	@Override
	public void getDndPermission() {
		NotificationManager notificationManager =
				(NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 23) {
			if(!notificationManager.isNotificationPolicyAccessGranted()) {
				Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
				getCurrentActivity().startActivityForResult(intent, 101);
	        }
	    }
	}

	@Override
	public boolean isAppHavingDndPermission() {
		boolean appHasDndPermission = false;
		NotificationManager notificationManager =
				(NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 23) {
	        appHasDndPermission = notificationManager.isNotificationPolicyAccessGranted();
	    }
	    return appHasDndPermission;
	}

	@ReactMethod
	private void updateDNDStatusToggle(Callback callback) {
		//check whether logged in, if not do nothing
		//check dnd pref status
		if (isUserLoggedIn()) {
			if (isDndEnabled()) {
				//dnd is on
				//turn off
				turnOffDnd();
				callback.invoke(false);
			} else {
				//dnd is off
				//check permission and launch setting
				if (isAppHavingDndPermission()) {
					turnOnDnd();
					sendDndTurnOn();
					callback.invoke(true);
				} else {
					getDndPermission();
				}
			}
		}
	}
	@Override
	public boolean isUserLoggedIn() {
		final String userSid = EncryptedPrefs.getString(getCurrentActivity(),
                "edureka", "sid", null);
		if (userSid != null) {
			return true;
		}

		return false;
	}

	@Override
	public void turnOnDnd() {
		// Only the stored choice changes here; the system notification policy is not changed.
		EncryptedPrefs.putBoolean(getCurrentActivity(), "edureka", "DND_CHOICE", true);
	}

	@Override
	public void turnOffDnd() {
		EncryptedPrefs.putBoolean(getCurrentActivity(), "edureka", "DND_CHOICE", false);
	}

	@ReactMethod
	private void getDNDStatus(Callback callback) {

		// An unset DND_CHOICE reads as false.
		callback.invoke(EncryptedPrefs.getBoolean2(getCurrentActivity(), "edureka", "DND_CHOICE", false));
	}

	@Override
	public void sendDndTurnOn() {
		// Logs the "DND Turned On" analytics event; turnOnDnd stores the choice.
		AppUtils.pushEvent(getCurrentActivity(), "DND Turned On");
	}

	/**
	 * An unset DND_CHOICE counts as off here, as in getDNDStatus.
	 */
	@Override
	public boolean isDndEnabled() {
		return EncryptedPrefs.getBoolean2(getCurrentActivity(), "edureka", "DND_CHOICE", false);
	}

	@ReactMethod
	public void getDownloadedpercentage(String url, final Callback callback)
	{
		try {
			Uri link=Uri.parse(url);
			if (tracker == null) {
				tracker = EdurekaApp.getInstance().getDownloadTracker();
			}
			HashMap<Uri, Download> downloads = tracker.getDownloads();
            HashMap<Uri, Download> videoDownloadsInProgress = new HashMap<>();
            for (Download download : downloads.values()) {
                if (download.state == 2) {
                    // The in-progress map is keyed by the request id parsed as a Uri, so it
                    // matches Uri.parse(url) above.
                    videoDownloadsInProgress.put(Uri.parse(download.request.id), download);
				}
			}
            Download download = videoDownloadsInProgress.get(link);
            if (download != null) {
                Log.e("PERCENTAGE", "getDownloadedpercentage: " + download.getPercentDownloaded());
                WritableMap map = new WritableNativeMap();
                map.putString("progress", String.valueOf(download.getPercentDownloaded()));
                callback.invoke(map);
            }
            else
            {
                WritableMap map = new WritableNativeMap();
                map.putString("progress", null);
                callback.invoke(map);
            }

		} catch (Exception e) {
			WritableMap map = new WritableNativeMap();
			map.putString("progress", null);
			callback.invoke(map);
			Log.e("LKJ", "getDownloadedpercentage: " + e.getMessage());
		}
	}
	public boolean isDownloadExists(String uri) {
		// Scans the whole ExoPlayer download index, in any state, for a request id equal to the
		// given string. The cursor is closed by try-with-resources, and an IOException while
		// reading gives false.
		EdurekaApp app = (EdurekaApp) getCurrentActivity().getApplication();
		DownloadManager downloadManager = app.getDownloadManager();
		try (DownloadCursor downloadCursor =
											 downloadManager.getDownloadIndex().getDownloads()) {
			while (downloadCursor.moveToNext()) {
				if (downloadCursor.getDownload().request.id.equals(uri)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
