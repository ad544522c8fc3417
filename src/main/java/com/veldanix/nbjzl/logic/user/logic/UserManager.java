package com.veldanix.nbjzl.logic.user.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.user.parser.UserInfoParser;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserManager extends HttpManager {
	
	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}
	
	@Override
	public Object handleData(String responseData) {
		InfoResult result = null;
		switch(getAction())
		{
		case 1000: // login
			result = new InfoResult();
			new UserInfoParser().doParseUserLoginJson(result, responseData);
			break;
		case 1001: // logout
			result = new InfoResult();
			new UserInfoParser().doParseUserLogoutJson(result, responseData);
			break;
		case 1020: // area list
		case 1021: // area user list
			result = new InfoResult();
			new UserInfoParser().doParseAreaJson(result, responseData);
			break;
		case 1014: // app update description
		case 1024: // version check
			result = new InfoResult();
			new UserInfoParser().doParserCheckVersionJson(result, responseData);
			break;
		}
		return result;
	}
}
