/*
 * Keeps models as Gson JSON text in a private SharedPreferences file and clears a second file
 * alongside it in clearAll. Each save writes one key synchronously with commit. Each getter
 * returns null when its key is absent, so readers see what the last save stored. getInstance
 * creates one shared instance lazily, though the public constructor still allows separate ones.
 */
package com.sellerel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sellerel.model.postByModel.batchSelected.BatchSelectedModel;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.myClasses.MyCoursesModel;

import com.google.gson.Gson;

public class SessionStore {

	private static SessionStore instance;
	private SharedPreferences regPrefs;
	private SharedPreferences devicePrefs;

	public SessionStore(Context context) {
		regPrefs = context.getSharedPreferences("Reg", 0);
		devicePrefs = context.getSharedPreferences("Device", 0);
	}

	/**
	 * Double-checked creation under the class lock. The first caller's context is kept for the
	 * life of the instance, and later calls ignore their argument.
	 */
	public static SessionStore getInstance(Context context) {
		if (null == instance) {
			synchronized (SessionStore.class) {
				if (null == instance) {
					instance = new SessionStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * commit writes each file synchronously, so both are empty on disk when the method returns.
	 */
	public void clearAll() {

		// wipe registration information
		Editor editor = regPrefs.edit();
		editor.clear();
		editor.commit();

		// wipe device information
		editor = devicePrefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Get the stored selected batches
	 *
	 * @return BatchSelectedModel
	 */
	public BatchSelectedModel getSharedBatches() {
		// A missing key returns null without building a Gson; callers must handle null.
		if (regPrefs.contains("KEY_SHARED_BATCHES")) {
			Gson jsonMapper = new Gson();
			return jsonMapper.fromJson(regPrefs.getString("KEY_SHARED_BATCHES", null),
					BatchSelectedModel.class);
		}
		return null;
	}

	/**
	 * Get the full curriculum stored under the given key
	 *
	 * @return FullCirriculumModel
	 */
	public FullCirriculumModel getFullCirriculum(String key) {
		// The key must match the one given to saveFullCirriculum; an unknown key returns null.
		if (regPrefs.contains(key)) {
			Gson jsonMapper = new Gson();
			return jsonMapper.fromJson(regPrefs.getString(key, null),
					FullCirriculumModel.class);
		}
		return null;
	}

	/**
	 * Get the MyCourses
	 *
	 * @return MyCoursesModel
	 */
	public MyCoursesModel getMyCourses() {
		if (regPrefs.contains("KEY_SHARED_MY_COURSES")) {
			Gson jsonMapper = new Gson();
			return jsonMapper.fromJson(regPrefs.getString("KEY_SHARED_MY_COURSES", null),
					MyCoursesModel.class);
		}
		return null;
	}

	/**
	 * Save the selected batches
	 *
	 * @param batchSelectedModel
	 */
	public void saveBatches(BatchSelectedModel batchSelectedModel) {
		// Saving null stores the JSON text null, which reads back as null.
		Editor ed = regPrefs.edit();
		ed.putString("KEY_SHARED_BATCHES", new Gson().toJson(batchSelectedModel));
		ed.commit();
	}

	public void saveFullCirriculum(FullCirriculumModel fullCirriculumModel, String key) {
		Editor ed = regPrefs.edit();
		ed.putString(key, new Gson().toJson(fullCirriculumModel));
		ed.commit();
	}

	public void saveMyCourses(MyCoursesModel myCoursesModel) {
		Editor ed = regPrefs.edit();
		ed.putString("KEY_SHARED_MY_COURSES", new Gson().toJson(myCoursesModel));
		ed.commit();
	}

}
