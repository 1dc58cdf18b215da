/*
 * Holds six media strings, with a public key-name constant for each field, such as KEY_URL for
 * mUrl.
 */
package com.sellerel.model.postByModel.video_ppt;

public class MediaItem{

	private String mUrl;
	private String mTitle;

	private String mStudio;
	private String mSubTitle;
	private String mContentType;
	private String mDuration;

	/**
	 * The constants are static final, so they need no instance and are compiled inline wherever
	 * they are used.
	 */
	public static final String KEY_URL          = "url";
	public static final String KEY_TITLE        =  "title";
	public static final String KEY_STUDIO       =  "studio";
	public static final String KEY_SUB_TITLE    =  "subtitle";
	public static final String KEY_CONTENT_TYPE =  "contentType";
	public static final String KEY_DURATION     =  "duration";

}
