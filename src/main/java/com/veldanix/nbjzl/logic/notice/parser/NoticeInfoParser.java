/*
 * Fills a caller-supplied InfoResult from a notice JSON reply: the "code", the "message" and, for
 * two of the replies, a "data" payload. Success is set only when "code" is exactly "0". The three
 * methods share that header handling and differ in what they read from "data".
 */
package com.veldanix.nbjzl.logic.notice.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.notice.model.NoticeInfo;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoParser {
	private final static String TAG = "NoticeInfoParser";
	
	public void doParseGetNoticeJson(InfoResult result, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			boolean isSuccess = false;
			String code = jsonObj.optString("code");
			// optString gives an empty string for a missing key, so a missing code, "1" or any
			// other value all leave isSuccess false. For example, {"code":"0"} gives true and
			// {"code":"2"} gives false.
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				isSuccess = false;
			}
			result.setSuccess(isSuccess);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
			// Only an array is accepted here. A "data" object or string yields null, and the extra
			// object is then left unset.
			JSONArray jsonArray = jsonObj.optJSONArray("data");
			if(jsonArray != null){
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type, so Gson builds NoticeInfo objects
				// rather than untyped maps.
				Type listType = new TypeToken<ArrayList<NoticeInfo>>(){}.getType();
				List<NoticeInfo> noticeInfoList = gson.fromJson(jsonArray.toString(), listType);
				result.setExtraObj(noticeInfoList);
			}
		} catch (JSONException e) {
			// On malformed JSON the error is only logged. Fields not yet set keep whatever values
			// the InfoResult already had, and the caller still receives that object.
			Logger.e(TAG, e);
		}
	}
	
	public void doParseReadNoticeJson(InfoResult result, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			boolean isSuccess = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				isSuccess = false;
			}
			result.setSuccess(isSuccess);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	public void doParseGetNoReadNumJson(InfoResult result, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			boolean isSuccess = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				isSuccess = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				isSuccess = false;
			}
			result.setSuccess(isSuccess);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
			// Here "data" must be an object, and its "num" is kept as a string; for example
			// {"data":{"num":3}} stores "3".
			JSONObject obj = jsonObj.optJSONObject("data");
			if(obj != null){
				result.setExtraObj(obj.optString("num"));
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
}
