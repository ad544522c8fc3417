package com.veldanix.nbjzl;

import android.app.Application;

import com.veldanix.nbjzl.logic.user.db.UserDBHelper;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.utils.APKUtil;

/**
 * The application: keeps the stored user and the screen height.
 */
public class AppDroid extends Application {

	private static AppDroid sInstance;

	private UserInfo userInfo;

	public int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	public static AppDroid getInstance() {
		return sInstance;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = UserDBHelper.getInstance().query();
		}
		return userInfo;
	}

	/**
	 * Reads the stored user again, so it is null after the table is cleared.
	 */
	public void setUserInfo() {
		userInfo = UserDBHelper.getInstance().query();
	}

	public boolean hasLogin() {
		return getUserInfo() != null;
	}

	public String getVersionName() {
		return APKUtil.getVerName(this);
	}
}
