package com.veldanix.nbjzl.logic.user.logic;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.asyncquery.HttpDataListener;
import com.veldanix.nbjzl.framework.asyncquery.Response;
import com.veldanix.nbjzl.framework.logic.BaseLogic;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.user.db.UserDBHelper;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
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
		if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable)
			sendEmptyMessage(-100);
		switch (what) {
		case 1000: // login
			InfoResult userLoginResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && userLoginResult != null && userLoginResult.isSuccess()) {
				UserInfo userInfo = (UserInfo) userLoginResult.getExtraObj(); 
				UserDBHelper.getInstance().insert(userInfo);
				sendMessage(2000,userLoginResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && userLoginResult != null && !userLoginResult.isSuccess()) { 
				sendMessage(2001,userLoginResult.getMessage());
			} else {
				sendEmptyMessage(2001);
			}
			break;
		case 1001: // logout
			InfoResult logoutResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && logoutResult != null && logoutResult.isSuccess()) {
				sendMessage(2002,logoutResult.getMessage());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && logoutResult != null && !logoutResult.isSuccess()) { 
				sendMessage(2003,logoutResult.getMessage());
			} else {
				sendEmptyMessage(2003);
			}
			break;
		case 1014: // app update description
			InfoResult versionResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && versionResult != null && versionResult.isSuccess()) {
				sendMessage(2028,versionResult);
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && versionResult != null && !versionResult.isSuccess()) { 
				sendMessage(2029,versionResult.getMessage());
			} else {
				sendEmptyMessage(2029);
			}
			break;
			
		case 1020: // area list
			InfoResult areaResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && areaResult != null && areaResult.isSuccess()) {
				List<UserInfo> userInfoList = (List<UserInfo>) areaResult.getExtraObj();
				UserDBHelper.getInstance().insert(userInfoList);
				sendMessage(2040,areaResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && areaResult != null && !areaResult.isSuccess()) { 
				sendMessage(2041,areaResult.getMessage());
			} else {
				sendEmptyMessage(2041);
			}
			break;
		case 1021: // area user list
			InfoResult areaUserResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && areaUserResult != null && areaUserResult.isSuccess()) {
				List<UserInfo> userInfoList = (List<UserInfo>) areaUserResult.getExtraObj();
				UserDBHelper.getInstance().insert(userInfoList);
				sendMessage(2042,areaUserResult.getExtraObj());
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && areaUserResult != null && !areaUserResult.isSuccess()) { 
				sendMessage(2043,areaUserResult.getMessage());
			} else {
				sendEmptyMessage(2043);
			}
			break;
		case 1024: // version check
			InfoResult checkversionResult = (InfoResult) response.getObj();
			if (response.getResponseCode() == Response.ResponseCode.Succeed && checkversionResult != null && checkversionResult.isSuccess()) {
				sendMessage(2048,checkversionResult);
			} else if (response.getResponseCode() == Response.ResponseCode.Succeed && checkversionResult != null && !checkversionResult.isSuccess()) { 
				sendMessage(2049,checkversionResult.getMessage());
			} else {
				sendEmptyMessage(2049);
			}
			break;
		}
	}
	
	public void login(String login_name,String login_password){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_name",login_name));
		try {
			String s = MD5Util.MD5Encode(login_password);
			params.add(new BasicNameValuePair("login_password",s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Account/Login", params));
		new UserManager().send(this, null, 1000, data);
	}
	
	public void logout(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Account/Logout", params));
		new UserManager().send(this, null, 1001, data);
	}

	public void getArea(String area_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		params.add(new BasicNameValuePair("area_id",area_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Area/GetAreaCounty", params));
		new UserManager().send(this, null, 1020, data);
	}

	public void getAreaUser(String area_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(AppDroid.getInstance().getUserInfo() != null)
			params.add(new BasicNameValuePair("user_name",AppDroid.getInstance().getUserInfo().getUser_name()));
		params.add(new BasicNameValuePair("area_id",area_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/Area/GetAreaUser", params));
		new UserManager().send(this, null, 1021, data);
	}

	public void getAppUpdateDesc(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type","1002"));
		params.add(new BasicNameValuePair("app_version",AppDroid.getInstance().getVersionName()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/System/GetAppUpdateDesc", params));
		new UserManager().send(this, null, 1014, data);
	}
	
	public void checkAppVersion(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type","1002"));
		params.add(new BasicNameValuePair("app_version",AppDroid.getInstance().getVersionName()));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://service.example:85/RateService/Encryption/System/CheckAppVersion", params));
		new UserManager().send(this, null, 1024, data);
	}
}
