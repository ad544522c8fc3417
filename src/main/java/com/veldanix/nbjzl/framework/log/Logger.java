/*
 * Writes an exception to the Android error log under a tag, with its message and stack trace.
 */
package com.veldanix.nbjzl.framework.log;

import android.util.Log;

public class Logger {
	public static void e(String tag, Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
