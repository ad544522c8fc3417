/*
 * Keeps two launch flags in one private SharedPreferences file, opened through the application
 * context. The guide flag reads true until saveFirstNavigate stores false. The update-description
 * flag is keyed by the current versionName, so each new version name starts unshown. getInstance
 * needs AppDroid to have been created first.
 */
package com.veldanix.nbjzl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldanix.nbjzl.AppDroid;

/**
 * Flags kept across launches: the first-launch guide, and the update description of this version.
 */
public class SharedPreferencesDBUtil {

	private static final String PREFS_NAME = "nbjzl_prefs";
	private static final String KEY_FIRST_NAVIGATE = "first_navigate";
	/**
	 * The version name is appended to this prefix: versionName X gives the key
	 * "update_desc_shown_X".
	 */
	private static final String KEY_UPDATE_DESC_SHOWN = "update_desc_shown_";

	private static SharedPreferencesDBUtil sInstance;

	private final SharedPreferences prefs;

	private SharedPreferencesDBUtil() {
		prefs = AppDroid.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesDBUtil getInstance() {
		if (sInstance == null) {
			sInstance = new SharedPreferencesDBUtil();
		}
		return sInstance;
	}

	public boolean isFirstNavigate() {
		// Defaults to true, so a fresh install reports a first launch.
		return prefs.getBoolean(KEY_FIRST_NAVIGATE, true);
	}

	public void saveFirstNavigate() {
		// commit writes synchronously before returning.
		prefs.edit().putBoolean(KEY_FIRST_NAVIGATE, false).commit();
	}

	public boolean isShowUpdateDesc() {
		// Inverted: the description counts as due until saveShowUpdateDesc marks this version as
		// shown.
		return !prefs.getBoolean(KEY_UPDATE_DESC_SHOWN + AppDroid.getInstance().getVersionName(), false);
	}

	public void saveShowUpdateDesc() {
		prefs.edit().putBoolean(KEY_UPDATE_DESC_SHOWN + AppDroid.getInstance().getVersionName(), true).commit();
	}
}
