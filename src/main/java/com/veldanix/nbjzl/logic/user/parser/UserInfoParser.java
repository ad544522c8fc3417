/*
 * Turns JSON reply text from the server into an InfoResult that the caller reads afterwards. Each
 * method parses the top-level object and treats a "code" of "0" as success and any other value as
 * failure. It copies the code and "message" into the result and, where the reply carries a "data"
 * payload, attaches a typed object or list through setExtraObj. The caller supplies the InfoResult
 * and owns it, and the methods only fill it in. If the text is not valid JSON, the JSONException
 * is logged and the result keeps whatever state it had before the call.
 */
package com.veldanix.nbjzl.logic.user.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.logic.user.model.VersionInfo;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser {
	private static final String TAG = "UserInfoParser";
	public void doParseUserLoginJson(InfoResult result, String jsonCode) {
		try {
			JSONObject jsonObj = new JSONObject(jsonCode);
			String retrunCode = jsonObj.optString("code");
			boolean isSuccess = false;
			// optString returns an empty string when "code" is absent, so a missing code leaves
			// isSuccess false and stores "" as the error code.
			if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("0")) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("1")){
				isSuccess = false;
			} 
			result.setSuccess(isSuccess);
			result.setErrorCode(retrunCode);
			result.setMessage(jsonObj.optString("message"));
			// optJSONObject yields null when "data" is missing or is not an object, and then no
			// extra object is set.
			JSONObject contentObj = jsonObj.optJSONObject("data");
			if (contentObj != null) {
				Gson gson = new Gson();
				// Gson maps the data object onto UserInfo by field name. A Gson mapping error is
				// not a JSONException, so the catch below does not handle it and it reaches the
				// caller.
				UserInfo userInfo = gson.fromJson(contentObj.toString(), UserInfo.class);
				result.setExtraObj(userInfo);
			}
		} catch (JSONException e) {
			Logger.e(TAG,e);
		}
	}
	
	public void doParseUserLogoutJson(InfoResult result, String jsonCode) {
		try {
			JSONObject jsonObj = new JSONObject(jsonCode);
			String retrunCode = jsonObj.optString("code");
			boolean isSuccess = false;
			if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("0")) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("1")){
				isSuccess = false;
			} 
			result.setSuccess(isSuccess);
			result.setErrorCode(retrunCode);
			result.setMessage(jsonObj.optString("message"));
		} catch (JSONException e) {
			Logger.e(TAG,e);
		}
	}

	public void doParserCheckVersionJson(InfoResult result, String jsonCode) {
		try {
			JSONObject jsonObj = new JSONObject(jsonCode);
			String retrunCode = jsonObj.optString("code");
			boolean isSuccess = false;
			if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("0")) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("1")){
				isSuccess = false;
			} 
			result.setSuccess(isSuccess);
			result.setErrorCode(retrunCode);
			result.setMessage(jsonObj.optString("message"));
			JSONObject contentObj = jsonObj.optJSONObject("data");
			if (contentObj != null) {
				// The version payload is copied field by field rather than through Gson, so only
				// these three keys are read, and any missing one becomes an empty string.
				VersionInfo versionInfo = new VersionInfo();
				versionInfo.setVersionAddress(contentObj.optString("version_address"));
				versionInfo.setVersionNumber(contentObj.optString("version_number"));
				versionInfo.setVersionDesc(contentObj.optString("version_desc"));
				result.setExtraObj(versionInfo);
			}
		} catch (JSONException e) {
			Logger.e(TAG,e);
		}
	}

	public void doParseAreaJson(InfoResult result, String jsonCode) {
		try {
			JSONObject jsonObj = new JSONObject(jsonCode);
			String retrunCode = jsonObj.optString("code");
			boolean isSuccess = false;
			if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("0")) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(retrunCode) && retrunCode.equals("1")){
				isSuccess = false;
			} 
			result.setSuccess(isSuccess);
			result.setErrorCode(retrunCode);
			result.setMessage(jsonObj.optString("message"));
			JSONArray contentArr = jsonObj.optJSONArray("data");
			if (contentArr != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// UserInfo elements rather than untyped maps.
				Type listType = new TypeToken<ArrayList<UserInfo>>() {}.getType();
				List<UserInfo> userInfoList = gson.fromJson(contentArr.toString(),listType);
				result.setExtraObj(userInfoList);
			}
		} catch (JSONException e) {
			Logger.e(TAG,e);
		}
	}

}
