/*
 * Turns the server's survey replies into an InfoResult that the caller creates and passes in, so
 * nothing is returned. Each method first copies the reply's "code" and "message" fields into the
 * result, then stores the decoded "data" payload as the result's extra object. List, detail and
 * answer-check payloads are decoded by Gson into SureryInfo objects. The system-detail payload is
 * walked by hand into SureryInfo, Question and Option objects. A JSONException is logged, and the
 * result keeps whatever fields were set before the failure.
 */
package com.veldanix.nbjzl.logic.surery.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo.Option;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo.Question;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SureryParser {

	private static final String TAG = "SureryParser";

	/**
	 * Fills the result from a reply whose "data" is an array of surveys; a missing or non-array
	 * "data" leaves the extra object unset.
	 */
	public void doParseGetSurveryListJson(InfoResult result, String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			// Success starts false, and only a code of exactly "0" turns it true. A code of "1",
			// any other value, or a missing key (optString gives "") leaves it false.
			boolean success = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code))
				success = true;
			else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code))
				success = false;
			result.setSuccess(success);
			// The raw code string is kept as the error code even on success, so callers see "0"
			// there when the request worked.
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			JSONArray jsonArray = jsonObj.optJSONArray("data");
			if (jsonArray != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the generic type
				// ArrayList<SureryInfo>, so Gson builds SureryInfo elements instead of generic
				// maps.
				Type listType = new TypeToken<ArrayList<SureryInfo>>(){}.getType();
				List<SureryInfo> sureryInfoList = gson.fromJson(jsonArray.toString(), listType);
				result.setExtraObj(sureryInfoList);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	public void doParseGetSurveryDetailJson(InfoResult result, String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			boolean success = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code))
				success = true;
			else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code))
				success = false;
			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// getJSONArray throws when "data" is missing or not an array. The jump to the catch
			// happens after success, code and message are already set, so the result carries only
			// the envelope.
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			
			if (jsonArray != null) {
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<SureryInfo>>(){}.getType();
				List<SureryInfo> sureryInfoList = gson.fromJson(jsonArray.toString(), listType);
				result.setExtraObj(sureryInfoList);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	/**
	 * Builds the survey tree by hand: each survey gets its name and questions, and each question
	 * gets its id, text and options.
	 */
	public void doParseGetSurverySystemDetailJson(InfoResult result, String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			boolean success = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code))
				success = true;
			else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code))
				success = false;
			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			JSONArray jsonArray = jsonObj.optJSONArray("data");
			// An empty "data" array sets no extra object, so callers get null rather than an empty
			// list.
			if (jsonArray != null && jsonArray.length() > 0) {
				List<SureryInfo> sureryInfos = new ArrayList<SureryInfo>();
				for (int n = 0; n < jsonArray.length(); n ++) {
					JSONObject surveryObj = jsonArray.optJSONObject(n);
					SureryInfo sureryInfo = new SureryInfo();
					sureryInfo.setName(surveryObj.optString("name"));
					JSONArray questionArray = surveryObj.optJSONArray("questions");
					// A survey with no questions, or an empty questions array, never gets
					// setQuestions called, so its question list stays at SureryInfo's default.
					if (questionArray != null && questionArray.length() > 0) {
						List<Question> questions = new ArrayList<Question>();
						for (int i = 0; i < questionArray.length(); i ++) {
							JSONObject questionObj = questionArray.optJSONObject(i);
							Question question = new  Question();
							question.setQuestion_id(questionObj.optString("question_id"));
							question.setQuestion(questionObj.optString("question"));
							JSONArray optionArray = questionObj.optJSONArray("options");
							// Options follow the same rule: they are set only when the array has
							// at least one entry.
							if (optionArray != null && optionArray.length() > 0) {
								List<Option> options = new ArrayList<Option>();
								for (int j = 0; j < optionArray.length(); j ++) {
									JSONObject optionObj = optionArray.optJSONObject(j);
									Option option = new Option();
									option.setOption(optionObj.optString("option"));
									option.setOption_id(optionObj.optString("option_id"));
									// is_check is kept as the raw string from the reply, not
									// converted to a boolean.
									option.setIs_check(optionObj.optString("is_check"));
									options.add(option);
								}
								question.setOptions(options);
							}
							
							questions.add(question);
						}
						sureryInfo.setQuestions(questions);
					}
					sureryInfos.add(sureryInfo);
				}
				result.setExtraObj(sureryInfos);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	public void doParseCheckIsAnswerJson(InfoResult result, String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			boolean success = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code))
				success = true;
			else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code))
				success = false;
			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

			// Here "data" is a single object, not an array, and it is decoded into one SureryInfo.
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj != null) {
				Gson gson = new Gson();
				SureryInfo sureryInfo = gson.fromJson(dataObj.toString(),SureryInfo.class);
				result.setExtraObj(sureryInfo);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
	
	/**
	 * A save reply only needs its outcome, so only the code and message envelope is read.
	 */
	public void doParseSaveSurverySystemJson(InfoResult result, String responseData) {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			boolean success = false;
			String code = jsonObj.optString("code");
			if (!StringUtil.isNullOrEmpty(code) && "0".equals(code))
				success = true;
			else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code))
				success = false;
			result.setSuccess(success);
			result.setErrorCode(code);
			result.setMessage(jsonObj.optString("message"));

		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
	}
}
