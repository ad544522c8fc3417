/*
 * Stand-in for the closed ShareSDK (Mob) share library, which no package registry serves.
 * Only the member the app calls; sharing itself goes through OnekeyShare's stand-in.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
