/*
 * Picks the parser for a raw reply by the action the request was sent with, and returns a filled
 * InfoResult for UserLogic.onResult. Paired actions share a parser: area and area-user use
 * doParseAreaJson, and update-description and version-check use doParserCheckVersionJson.
 */
package com.veldanix.nbjzl.logic.user.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.user.parser.UserInfoParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserManager extends HttpManager {
	
	@Override
	public List<NameValuePair> getRequestProperties() {
		// Returns no extra request properties for user requests.
		return null;
	}
	
	@Override
	public Object handleData(String responseData) {
		InfoResult result = null;
		// getAction() returns the action constant that UserLogic passed to send().
		switch(getAction())
		{
		case Constants.USER_LOGIN_URL_ACTION: // login
			result = new InfoResult();
			new UserInfoParser().doParseUserLoginJson(result, responseData);
			break;
		case Constants.USER_LOGOUT_URL_ACTION: // logout
			result = new InfoResult();
			new UserInfoParser().doParseUserLogoutJson(result, responseData);
			break;
		case Constants.GET_AREA_URL_ACTION: // area list
		case Constants.GET_AREAUSER_URL_ACTION: // area user list
			result = new InfoResult();
			new UserInfoParser().doParseAreaJson(result, responseData);
			break;
		case Constants.GET_APP_UPDATE_DESC_URL_ACTION: // app update description
		case Constants.CHECK_APP_VERSION_URL_ACTION: // version check
			result = new InfoResult();
			new UserInfoParser().doParserCheckVersionJson(result, responseData);
			break;
		}
		// Null for any action with no case here; UserLogic treats a null result as a plain
		// failure.
		return result;
	}
}
