/*
 * Turns the raw reply body of a notice request into an InfoResult, choosing the parser method by
 * the action this manager was sent with. NoticeLogic creates one manager per request, so each
 * instance handles a single action.
 */
package com.veldanix.nbjzl.logic.notice.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.notice.parser.NoticeInfoParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

public class NoticeManager extends HttpManager {

	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Object handleData(String rawString) {
		InfoResult infoResult = null;
		switch (getAction()) {
		case Constants.GET_NOTICE_URL_ACTION:{
			infoResult = new InfoResult();
			new NoticeInfoParser().doParseGetNoticeJson(infoResult, rawString);
		}
			break;
		case Constants.READ_NOTICE_URL_ACTION:{
			infoResult = new InfoResult();
			new NoticeInfoParser().doParseReadNoticeJson(infoResult, rawString);
		}
			break;
		case Constants.GET_NOREAD_NUM_URL_ACTION:{
			infoResult = new InfoResult();
			new NoticeInfoParser().doParseGetNoReadNumJson(infoResult, rawString);
		}
			break;
		default:
			break;
		}
		// This is null for any action not listed here. For a listed action it is a fresh
		// InfoResult, returned even when parsing hit malformed JSON.
		return infoResult;
	}

}
