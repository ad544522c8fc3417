package com.veldanix.nbjzl.logic.notice.logic;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.asyncquery.HttpDataListener;
import com.veldanix.nbjzl.framework.asyncquery.Response;
import com.veldanix.nbjzl.framework.logic.BaseLogic;
import com.veldanix.nbjzl.framework.logic.InfoResult;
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
			sendEmptyMessage(-100);
		}
		InfoResult result;
		switch (action) {
		case 1011:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(2022,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(2023,
						result.getMessage());
			} else {
				sendEmptyMessage(2023);
			}
			break;
		case 1012:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(2024,
						result.getMessage());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(2025,
						result.getMessage());
			} else {
				sendEmptyMessage(2025);
			}
			break;
		case 1013:
			result = (InfoResult) res.getObj();
			if (res.getResponseCode() == Response.ResponseCode.Succeed && result != null
					&& result.isSuccess()) {
				sendMessage(2026,
						result.getExtraObj());
			} else if (res.getResponseCode() == Response.ResponseCode.Succeed
					&& result != null && !result.isSuccess()) {
				sendMessage(2027,
						result.getMessage());
			} else {
				sendEmptyMessage(2027);
			}
			break;
		default:
			break;
		}
	}
	
	public void getNotice(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/GetNotice", params));
		new NoticeManager().send(this, null, 1011, data);
	}
	
	public void readNotice(String bbs_id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		params.add(new BasicNameValuePair("bbs_id", bbs_id));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/ReadNotice", params));
		new NoticeManager().send(this, null, 1012, data);
	}

	public void getNoReadNum(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo() != null) {
			params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("request_url", StringUtil.getParamString("http://vaccination.example:85/NingBoRate/Encryption/System/GetNoReadNum", params));
		new NoticeManager().send(this, null, 1013, data);
	}

}
