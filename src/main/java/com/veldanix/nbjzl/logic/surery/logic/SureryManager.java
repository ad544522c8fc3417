/*
 * Turns survey reply bodies into InfoResult objects and chooses the HTTP method, both by switching
 * on the action this manager was sent with. SureryLogic creates a new manager for every request,
 * so each instance serves one action. An action missing from handleData yields null, which
 * SureryLogic reports as an empty failure.
 */
package com.veldanix.nbjzl.logic.surery.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.asyncquery.Request;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.surery.parser.SureryParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

public class SureryManager extends HttpManager {

	@Override
	public List<NameValuePair> getRequestProperties() {
		// No extra request properties are supplied for any survey action.
		return null;
	}

	@Override
	public Object handleData(String rawString) {
		InfoResult infoResult = null;
		switch (getAction()) {
		case Constants.GET_SURVEY_LIST_URL_ACTION:{
			infoResult = new InfoResult();
			new SureryParser().doParseGetSurveryListJson(infoResult, rawString);
		}
			break;
		case Constants.GET_SURVEY_DETAIL_URL_ACTION:{
			infoResult = new InfoResult();
			new SureryParser().doParseGetSurveryDetailJson(infoResult, rawString);
		}
			break;
		case Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION:{
			infoResult = new InfoResult();
			new SureryParser().doParseGetSurverySystemDetailJson(infoResult, rawString);
		}
			break;
		case Constants.CHECK_ISANSWER_URL_ACTION:{
			infoResult = new InfoResult();
			new SureryParser().doParseCheckIsAnswerJson(infoResult, rawString);
		}
			break;
		case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION:{
			infoResult = new InfoResult();
			new SureryParser().doParseSaveSurverySystemJson(infoResult, rawString);
		}
			break;
		default:
			break;
		}
		// This is a fresh InfoResult for each listed action, even when its parsing failed, and
		// null for any other action.
		return infoResult;
	}
	
	@Override
	public Request.RequestMethod getRequestMethod() {
		Request.RequestMethod method;
		// Only saving the answers is sent as POST
		switch (getAction()) {
		case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION:
			method = Request.RequestMethod.POST;
			break;
		default:
			// Every other action, including an unknown one, is sent as GET.
			method = Request.RequestMethod.GET;
			break;
		}
		return method;
	}

}
