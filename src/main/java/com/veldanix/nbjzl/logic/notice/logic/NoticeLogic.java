/*
 * Requests notice data for the current user and turns each reply into a message for the caller.
 * Each request method builds a query from the user name plus its own arguments, puts the URL under
 * "request_url" and hands it to a new NoticeManager with its action code, using this object as the
 * listener. NoticeManager parses the reply into an InfoResult, and onResult maps that result to
 * the action's success or failure message. The action code is what ties a request to its branch in
 * onResult.
 */
package com.veldanix.nbjzl.logic.notice.logic;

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

public class NoticeLogic extends BaseLogic implements HttpDataListener {

	@Override
	public void onResult(int action, Response res) {
		if (res.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
			// This is not followed by a return, so a NetworkUnavailable response still reaches its
			// action's last branch, and the caller gets -100 followed by that action's empty
			// FAILURE message.
			sendEmptyMessage(-100);
		}
		InfoResult result;
		switch (action) {
		case Constants.GET_NOTICE_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				// The payload is the parsed list of notices, or null when the reply had no "data"
				// array.
				sendMessage(Constants.GET_NOTICE_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.GET_NOTICE_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_NOTICE_URL_ACTION_FAILURE);
			}
			break;
		case Constants.READ_NOTICE_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				// Marking a notice read carries no data, so success passes the server's message
				// instead of an extra object.
				sendMessage(Constants.READ_NOTICE_URL_ACTION_SUCCESS,
						result.getMessage());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.READ_NOTICE_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.READ_NOTICE_URL_ACTION_FAILURE);
			}
			break;
		case Constants.GET_NOREAD_NUM_URL_ACTION:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				// The payload is the "num" string taken from the reply's "data" object, or null
				// when that object is absent.
				sendMessage(Constants.GET_NOREAD_NUM_URL_ACTION_SUCCESS,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(Constants.GET_NOREAD_NUM_URL_ACTION_FAILURE,
						result.getMessage());
			} else {
				sendEmptyMessage(Constants.GET_NOREAD_NUM_URL_ACTION_FAILURE);
			}
			break;
		default:
			break;
		}
	}
	
	public void getNotice(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// With no user info the "user_name" pair is left out and the request is sent without it.
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/GetNotice", params));
		new NoticeManager().send(this, null, Constants.GET_NOTICE_URL_ACTION, data);
	}
	
	public void readNotice(String bbs_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		// bbs_id is added after user_name, so it follows it in the built query.
		params.add(new BasicNameValuePair("bbs_id", bbs_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/ReadNotice", params));
		new NoticeManager().send(this, null, Constants.READ_NOTICE_URL_ACTION, data);
	}

	public void getNoReadNum(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/GetNoReadNum", params));
		new NoticeManager().send(this, null, Constants.GET_NOREAD_NUM_URL_ACTION, data);
	}

}
