/*
 * Issues survey requests for the current user (list, detail, system detail, an answered check and
 * saving answers) and maps each parsed reply to a message for the caller. Each request method
 * collects user_name and its arguments as name-value pairs, builds the URL into the "request_url"
 * entry and hands it with its action code to a new SureryManager, using this object as the
 * listener. SureryManager picks the parser and the HTTP method from the action code, and onResult
 * receives the parsed InfoResult under the same code. A request method, its manager branch and its
 * onResult case must therefore use the same constant.
 */
package com.veldanix.nbjzl.logic.surery.logic;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.asyncquery.HttpDataListener;
import com.veldanix.nbjzl.framework.asyncquery.Response;
import com.veldanix.nbjzl.framework.logic.BaseLogic;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SureryLogic extends BaseLogic implements HttpDataListener {

	@Override
	public void onResult(int action, Response res) {
		if (res.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
			// There is no return after this, so the action's switch case still runs. Because the
			// code is not Succeed, it reaches that case's last branch, and the empty FAILURE
			// message follows -100.
			sendEmptyMessage(-100);
		}
		InfoResult result;
		switch (action) {
		case Constants.GET_SURVEY_LIST_URL_ACTION:
			// The cast expects getObj to hold what SureryManager.handleData returned. A null
			// object passes the cast and goes to the empty-failure branch.
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_LIST_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_LIST_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_SURVEY_LIST_URL_ACTION_FAILURE);
			}
			break;
		case Constants.GET_SURVEY_DETAIL_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_DETAIL_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_DETAIL_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_SURVEY_DETAIL_URL_ACTION_FAILURE);
			}
			break;
		case Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_FAILURE);
			}
			break;
		case Constants.CHECK_ISANSWER_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				// What this extra object holds is decided by SureryParser's check method; it is
				// passed on without inspection.
				sendMessage(Constants.CHECK_ISANSWER_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.CHECK_ISANSWER_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.CHECK_ISANSWER_URL_ACTION_FAILURE);
			}
			break;
		case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				// Saving returns no payload, so the server's message is passed on success as well
				// as on failure.
				sendMessage(Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_SUCCESS,
						result.getMessage());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_FAILURE);
			}
			break;
		default:
			break;
		}
	}
	
	public void getSurveyList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// user_name is included only when user info is present. Otherwise the query holds just the
		// method's own arguments, which for the list request means nothing.
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/Survey/GetSurveyList", params));
		new SureryManager().send(this, null, Constants.GET_SURVEY_LIST_URL_ACTION, data);
	}
	
	public void getSurveyDetail(String survey_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		params.add(new BasicNameValuePair("survey_id", survey_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/Survey/GetSurveyDetail", params));
		new SureryManager().send(this, null, Constants.GET_SURVEY_DETAIL_URL_ACTION, data);
	}
	
	public void getSurveySystemDetail(String system_id, String survey_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		// Pairs are added in this order, so the query lists user_name, then system_id, then
		// survey_id.
		params.add(new BasicNameValuePair("system_id", system_id));
		params.add(new BasicNameValuePair("survey_id", survey_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/Survey/GetSurveySystemDetail", params));
		new SureryManager().send(this, null, Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION, data);
	}
	
	public void checkIsAnswer(String system_id, String type, String survey_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		params.add(new BasicNameValuePair("system_id", system_id));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("survey_id", survey_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/Survey/CheckIsAnswer", params));
		new SureryManager().send(this, null, Constants.CHECK_ISANSWER_URL_ACTION, data);
	}
	
	public void saveSurveySystem(String system_id, String answerJson, String survey_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		params.add(new BasicNameValuePair("system_id", system_id));
		// The whole answer document travels as the value of this one parameter.
		params.add(new BasicNameValuePair("answerJson", answerJson));
		params.add(new BasicNameValuePair("survey_id", survey_id));
		Map<String, Object> data = new HashMap<String, Object>();
		// This request differs from the others in two ways: its URL is built by
		// StringUtil.getStringParam instead of getParamString, and its path has no Encryption
		// segment. It is also the only action SureryManager sends as POST.
		data.put("request_url", StringUtil.getStringParam("http://vaccination.example:85/NingBoRate/Survey/SaveSurveySystem", params));
		new SureryManager().send(this, null, Constants.SAVE_SURVEY_SYSTEM_URL_ACTION, data);
	}

}
