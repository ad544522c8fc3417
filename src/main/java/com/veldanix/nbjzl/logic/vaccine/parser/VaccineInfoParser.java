/*
 * Turns a server JSON reply into an InfoResult: each method reads "code", treats only "0" as
 * success, and copies the code and "message" into the result. The child record list parser also
 * maps the "data" array to VaccineInfo objects with Gson and stores that list as the result's
 * extra object. If data cannot be parsed as a JSON object, the exception is logged and the result
 * is left as it was.
 */
package com.veldanix.nbjzl.logic.vaccine.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.vaccine.model.VaccineInfo;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccineInfoParser {
	private static final String TAG = "UserInfoParser";
	//获取儿童接种记录列表
	public void doParseGetChildJzjlListJson(InfoResult result, String data){
		try {
			JSONObject jsonObj = new JSONObject(data);
			boolean success = false;
			String code = jsonObj.optString("code");
			// A missing code reads as an empty string; that, "1" and any other value all leave
			// success false.
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
				success = true;
			} else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
				success = false;
			}
			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));
			JSONArray jsonArray = jsonObj.optJSONArray("data");
			// With no "data" array the extra object is not set.
			if (jsonArray!=null) {
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type, so Gson builds VaccineInfo objects
				// rather than maps.
				Type listType = new TypeToken<ArrayList<VaccineInfo>>(){}.getType(); 
				List<VaccineInfo> vaccineInfoList = gson.fromJson(jsonArray.toString(),listType); 
				result.setExtraObj(vaccineInfoList);
			} 
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	//解析备注儿童的返回结果
	public void doParseRemarkChildJson(InfoResult result, String data){
		try {
			JSONObject jsonObj = new JSONObject(data);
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
