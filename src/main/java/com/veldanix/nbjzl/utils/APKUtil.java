/*
 * Reads this app's versionName from PackageManager.
 */
package com.veldanix.nbjzl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKUtil {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package lookup throws NameNotFoundException.
			return "";
		}
	}
}
