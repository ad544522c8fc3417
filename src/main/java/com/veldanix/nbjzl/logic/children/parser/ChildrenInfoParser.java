/*
 * Turns JSON response bodies into an InfoResult supplied by the caller, writing into it instead of
 * returning a value. Every method parses the text with org.json, sets success from the "code"
 * field, copies that code and the "message" text, and some then convert one nested part with Gson
 * into the result's extra object. The class holds no state beyond its log tag, so each call's
 * outcome depends only on its arguments.
 */
package com.veldanix.nbjzl.logic.children.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.logic.children.model.ChildDetailInfo;
import com.veldanix.nbjzl.logic.children.model.ChildrenInfo;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenInfoParser {
	private static final String TAG = "ChildrenInfoParser";

	/**
	 * With {"code":"0","message":"ok","data":[...]} this sets success true, code "0", message "ok"
	 * and a List<ChildrenInfo> as extra object; a missing or non-array "data" leaves the extra
	 * object as it was.
	 */
	public void doParseSearchChildListJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			// optString yields "" when the key is missing, so the stored error code is then "" and
			// success stays false. Only "0" makes success true; "1" and any other value leave it
			// false.
			String code = jsonObj.optString("code");

			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			JSONArray jsonArray = jsonObj.optJSONArray("data");
			if (jsonArray != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type that erasure
				// would drop, so Gson builds ChildrenInfo objects rather than generic maps.
				Type listType = new TypeToken<ArrayList<ChildrenInfo>>() {
				}.getType();
				// A Gson parse error is a runtime exception, not a JSONException, so it is not
				// caught below and reaches the caller after success, code and message are already
				// set.
				List<ChildrenInfo> childrenInfoList = gson.fromJson(
						jsonArray.toString(), listType);
				result.setExtraObj(childrenInfoList);
			}

		} catch (JSONException e) {
			// Only the JSONObject constructor throws here, before any setter runs, so on malformed
			// JSON the result keeps whatever state the caller passed in.
			Logger.e(TAG, e);
		}
	}

	/**
	 * Reads only status, code and message; any payload in the body is ignored and the extra object
	 * is not touched.
	 */
	public void doParsAddBatchChildJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * After the status fields, the "data" object becomes a ChildDetailInfo; if "data" is missing
	 * or not an object the extra object stays unchanged.
	 */
	public void doParsGetChildDetailsJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// 解析儿童详情对象
			JSONObject batchInfoObj = jsonObj.optJSONObject("data");
			if (batchInfoObj != null) {
				Gson gson = new Gson();
				ChildDetailInfo childDetailInfo = gson.fromJson(batchInfoObj.toString(),
						ChildDetailInfo.class);
				result.setExtraObj(childDetailInfo);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * After the status fields, a "user" object, not "data", is converted into a BatchInfo and
	 * stored as the extra object; doParsRemarkChildJson and doParsaddBatchJson follow the same
	 * steps.
	 */
	public void doParsSaveRateChildDetailsJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// 解析用户对象
			JSONObject batchInfoObj = jsonObj.optJSONObject("user");
			if (batchInfoObj != null) {
				Gson gson = new Gson();
				BatchInfo batchInfo = gson.fromJson(batchInfoObj.toString(),
						BatchInfo.class);
				result.setExtraObj(batchInfo);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}

	public void doParsRemarkChildJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");

			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// 解析用户对象
			JSONObject batchInfoObj = jsonObj.optJSONObject("user");
			if (batchInfoObj != null) {
				Gson gson = new Gson();
				BatchInfo batchInfo = gson.fromJson(batchInfoObj.toString(),
						BatchInfo.class);
				result.setExtraObj(batchInfo);

			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}

	public void doParsaddBatchJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");

			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// 解析用户对象
			JSONObject batchInfoObj = jsonObj.optJSONObject("user");
			if (batchInfoObj != null) {
				Gson gson = new Gson();
				BatchInfo batchInfo = gson.fromJson(batchInfoObj.toString(),
						BatchInfo.class);
				result.setExtraObj(batchInfo);

			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * Like doParsAddBatchChildJson, only code and message are read.
	 */
	public void doParseDelBatchJson(InfoResult result, String json) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			boolean success = false;

			String code = jsonObj.optString("code");

			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}

			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
}
