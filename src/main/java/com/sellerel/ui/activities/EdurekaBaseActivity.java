/*
 * Base activity for screens: it colours the status bar, finishes itself when an "all_finish" local
 * broadcast arrives, and on creation resends an offline-saved video-watched record if the network
 * is up. Back presses pop the fragment back stack or, when it is empty, emit "home_event" to the
 * React Native JavaScript side instead of finishing. Static counters shared by every instance
 * track how many activities are started, to detect a return to the foreground. Subclasses also get
 * helpers for toasts, a bold toolbar title, opening HomeActivity and sending named local
 * broadcasts.
 */
package com.sellerel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.model.Response;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ui.BaseActivity;
import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EdurekaBaseActivity extends BaseActivity{
	/**
	 * Static, so shared by every subclass instance: activeCount goes up in onStart and down in
	 * onStop, and lastStopCount keeps the count left after the latest stop.
	 */
	private static int lastStopCount;
	private static int activeCount;
	private String localClassName;
	/**
	 * Filled from the offline record in onCreate and read by buildWatchedJson.
	 */
	String courseId;
	String unitId;
	Integer moduleId;
	Integer secondsWatched;
	public void noOpHook(){}

	/**
	 * Registered in onCreate and removed in onDestroy, so broadcastEvent("all_finish") closes
	 * every instance that is still alive.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			EdurekaBaseActivity.this.finish();
		}
	};

	/**
	 * Any field that is still null leaves its key out, because org.json's put with a null value
	 * removes the key.
	 */
	public JSONObject buildWatchedJson(){
		JSONObject button_json_data = new JSONObject();
		try {
			button_json_data.put("course_id",courseId);
			button_json_data.put("module_id",moduleId);
			button_json_data.put("unit_id",unitId);
			button_json_data.put("seconds_watched",secondsWatched);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return button_json_data;
	}

	public void broadcastEvent(String eventName){
		// The intent carries only the action name and is delivered through LocalBroadcastManager,
		// so only receivers in this app process see it.
		Intent progressIntent = new Intent(eventName);
		LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
	}

	public void setToolbarTitle(String title){
		// The title is parsed as HTML inside bold tags, so any markup in the title text is
		// rendered too.
		getSupportActionBar().setTitle(Html.fromHtml("<b>" + title + "</b>"));
	}

	public void showToast(String message){
		ToastHelper.show(this, message);
	}

	public void openHome(){
		Intent homeIntent = new Intent(EdurekaBaseActivity.this, HomeActivity.class);
		startActivity(homeIntent);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed after super.attachBaseContext so the base context exists when MultiDex loads
		// secondary dex files.
		MultiDex.install(this);
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		}else{
			// notify the JS side with a "home_event"
			EdurekaApp app = (EdurekaApp)getApplication();
			ReactInstanceManager mReactInstanceManager = app.getReactNativeHost().getReactInstanceManager();
			// The React context is null until React Native has started; in that case back presses
			// with an empty back stack do nothing.
			ReactContext reactContext = (ReactApplicationContext)mReactInstanceManager.getCurrentReactContext();
			if (reactContext != null) {
				reactContext
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit("home_event", "home_event");
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist from API 21, so older
		// devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("all_finish"));

		// Saved here for the class-name comparison in onStart.
		localClassName = getLocalClassName();	

		// resend progress of a video watched while offline
		String jsonStr = EncryptedPrefs.getString(getApplicationContext(),"OFFLINE_SYNC","WATCHED_OFFLINE",null);
		if(jsonStr!=null){
			Gson jsonMapper = new Gson();
			Type stringType = new TypeToken<HashMap<String,String>>(){}.getType();
			HashMap<String,String> watchedValueMap = jsonMapper.fromJson(jsonStr, stringType);
			courseId = watchedValueMap.get("course_id");
			unitId = watchedValueMap.get("unit_id");
			moduleId = Integer.parseInt(watchedValueMap.get("module_id"));
			secondsWatched = Integer.parseInt(watchedValueMap.get("seconds_watched"));
			// Sent only when a network is connected, with null callbacks so the result is not
			// observed; nothing here removes the stored record.
			if(AppUtils.isNetworkConnected(getApplicationContext())) {
				ApiRequestHelper.sendSimpleRequest(getApplicationContext(), "https://api-lms.learnhub.example/video-watched", buildWatchedJson(), Response.class, null,null);
			}
		}

	}

	@Override
	protected void onDestroy() {
		try{
			if(finishReceiver!=null){
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			}
			super.onDestroy();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onBackPress","onBackPress");
		// Routes the hardware back key through onBackPressed so the fragment and JavaScript
		// handling apply, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {

		// Example: going from A to B, B's onStart runs before A's onStop, so count is 2 and no
		// foreground return is seen; after the app is backgrounded both counters are 0, so the
		// next start gives count 1 with lastStopCount 0.
		int count=++activeCount;
		if(lastStopCount==0 && count==1){ // back to foreground
			String sid = EncryptedPrefs.getString(this,"edureka", "sid", null);
			if(sid!=null){
				if(localClassName.equals(FeeedbackActivity.class.getName())){
				}
			}
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		lastStopCount=--activeCount;
		super.onStop();
	}
}
