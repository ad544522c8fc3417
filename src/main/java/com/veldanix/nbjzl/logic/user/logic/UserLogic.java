/*
 * Sends the account, area and version requests, and turns their parsed replies into handler
 * messages for the UI. Each request method builds its parameter list, makes the request URL with
 * StringUtil.getParamString, and hands it to a new UserManager. It tags the request with an action
 * constant, and onResult switches on that same constant. The outcome selects one of three
 * messages: SUCCESS with a payload, FAILURE with the server's message when the server answered but
 * flagged failure, or an empty FAILURE otherwise. Successful login and area replies are written to
 * UserDBHelper before the success message goes out.
 */
package com.veldanix.nbjzl.logic.user.logic;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.asyncquery.HttpDataListener;
import com.veldanix.nbjzl.framework.asyncquery.Response;
import com.veldanix.nbjzl.framework.logic.BaseLogic;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.user.db.UserDBHelper;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.MD5Util;
import com.veldanix.nbjzl.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserLogic extends BaseLogic implements HttpDataListener {
	
	@Override
	public void onResult(int what, Response response) {
		// This does not return. After -100 is sent, the switch still runs, and because the code is
		// not Succeed, each listed case also sends its empty FAILURE. The UI therefore gets two
		// messages.
		if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable)
			sendEmptyMessage(-100);
		switch (what) {
		case Constants.USER_LOGIN_URL_ACTION: // login
			// The cast relies on UserManager.handleData producing an InfoResult for every action
			// listed here.
			InfoResult userLoginResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && userLoginResult != null && userLoginResult.isSuccess()) {
				UserInfo userInfo = (UserInfo) userLoginResult.getExtraObj(); 
				// Replaces the whole local table with the new login row before listeners hear of
				// success, so a query() in their handler already sees the new user.
				UserDBHelper.getInstance().insert(userInfo);
				sendMessage(Constants.USER_LOGIN_URL_ACTION_SUCCESS,userLoginResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && userLoginResult != null && !userLoginResult.isSuccess()) { 
				sendMessage(Constants.USER_LOGIN_URL_ACTION_FAILURE,userLoginResult.getMessage());
			} else {
				// Covers a transport failure and a null result alike; no server message is
				// available in either case.
				sendEmptyMessage(Constants.USER_LOGIN_URL_ACTION_FAILURE);
			}
			break;
		case Constants.USER_LOGOUT_URL_ACTION: // logout
			InfoResult logoutResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && logoutResult != null && logoutResult.isSuccess()) {
				sendMessage(Constants.USER_LOGOUT_URL_ACTION_SUCCESS,logoutResult.getMessage());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && logoutResult != null && !logoutResult.isSuccess()) { 
				sendMessage(Constants.USER_LOGOUT_URL_ACTION_FAILURE,logoutResult.getMessage());
			} else {
				sendEmptyMessage(Constants.USER_LOGOUT_URL_ACTION_FAILURE);
			}
			break;
		case Constants.GET_APP_UPDATE_DESC_URL_ACTION: // app update description
			InfoResult versionResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && versionResult != null && versionResult.isSuccess()) {
				// The version cases pass the whole InfoResult rather than just its extra object,
				// so receivers get the code and message as well.
				sendMessage(Constants.GET_APP_UPDATE_DESC_URL_ACTION_SUCCESS,versionResult);
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && versionResult != null && !versionResult.isSuccess()) { 
				sendMessage(Constants.GET_APP_UPDATE_DESC_URL_ACTION_FAILURE,versionResult.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_APP_UPDATE_DESC_URL_ACTION_FAILURE);
			}
			break;
			
		case Constants.GET_AREA_URL_ACTION: // area list
			InfoResult areaResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && areaResult != null && areaResult.isSuccess()) {
				// Area and area-user replies both go through insert(List). Each fetch therefore
				// replaces the previously stored list but keeps the login row.
				List<UserInfo> userInfoList = (List<UserInfo>) areaResult.getExtraObj();
				UserDBHelper.getInstance().insert(userInfoList);
				sendMessage(Constants.GET_AREA_URL_ACTION_SUCCESS,areaResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && areaResult != null && !areaResult.isSuccess()) { 
				sendMessage(Constants.GET_AREA_URL_ACTION_FAILURE,areaResult.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_AREA_URL_ACTION_FAILURE);
			}
			break;
		case Constants.GET_AREAUSER_URL_ACTION: // area user list
			InfoResult areaUserResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && areaUserResult != null && areaUserResult.isSuccess()) {
				List<UserInfo> userInfoList = (List<UserInfo>) areaUserResult.getExtraObj();
				UserDBHelper.getInstance().insert(userInfoList);
				sendMessage(Constants.GET_AREAUSER_URL_ACTION_SUCCESS,areaUserResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && areaUserResult != null && !areaUserResult.isSuccess()) { 
				sendMessage(Constants.GET_AREAUSER_URL_ACTION_FAILURE,areaUserResult.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_AREAUSER_URL_ACTION_FAILURE);
			}
			break;
		case Constants.CHECK_APP_VERSION_URL_ACTION: // version check
			InfoResult checkversionResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && checkversionResult != null && checkversionResult.isSuccess()) {
				sendMessage(Constants.CHECK_APP_VERSION_URL_ACTION_SUCCESS,checkversionResult);
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && checkversionResult != null && !checkversionResult.isSuccess()) { 
				sendMessage(Constants.CHECK_APP_VERSION_URL_ACTION_FAILURE,checkversionResult.getMessage());
			} else {
				sendEmptyMessage(Constants.CHECK_APP_VERSION_URL_ACTION_FAILURE);
			}
			break;
		}
	}
	
	/**
	 * Sends the login name and the MD5 hash of the password, never the plain password.
	 */
	public void login(String login_name,String login_password){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_name",login_name));
		try {
			// If hashing throws, the password parameter is left out, and the request still goes
			// out with only the login name.
			String s = MD5Util.MD5Encode(login_password);
			params.add(new BasicNameValuePair("login_password",s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Account/Login", params));
		// A new UserManager is used per request, and the action constant passed here is the value
		// onResult and handleData later switch on.
		new UserManager().send(this, null, Constants.USER_LOGIN_URL_ACTION, data);
	}
	
	public void logout(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user name is added only while a user is held; otherwise the request goes out with no
		// user_name parameter.
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Account/Logout", params));
		new UserManager().send(this, null, Constants.USER_LOGOUT_URL_ACTION, data);
	}

	public void getArea(String area_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		// area_id is always added, even when null.
		params.add(new BasicNameValuePair("area_id",area_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Area/GetAreaCounty", params));
		new UserManager().send(this, null, Constants.GET_AREA_URL_ACTION, data);
	}

	public void getAreaUser(String area_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		params.add(new BasicNameValuePair("area_id",area_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Area/GetAreaUser", params));
		new UserManager().send(this, null, Constants.GET_AREAUSER_URL_ACTION, data);
	}

	public void getAppUpdateDesc(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type","1002"));
		params.add(new BasicNameValuePair("app_version",AppDroid.getInstance().getVersionName()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/System/GetAppUpdateDesc", params));
		new UserManager().send(this, null, Constants.GET_APP_UPDATE_DESC_URL_ACTION, data);
	}
	
	/**
	 * Sends the same parameters as getAppUpdateDesc but to a different endpoint. UserManager
	 * parses both replies with the same parser.
	 */
	public void checkAppVersion(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type","1002"));
		params.add(new BasicNameValuePair("app_version",AppDroid.getInstance().getVersionName()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/System/CheckAppVersion", params));
		new UserManager().send(this, null, Constants.CHECK_APP_VERSION_URL_ACTION, data);
	}
}
