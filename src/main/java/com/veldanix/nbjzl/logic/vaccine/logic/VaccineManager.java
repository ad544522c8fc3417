/*
 * Parses the raw reply text of vaccine requests and returns the filled InfoResult, choosing the
 * parser by the action code the request was sent with.
 */
package com.veldanix.nbjzl.logic.vaccine.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.vaccine.parser.VaccineInfoParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

/**疫苗数据请求管理
 */
public class VaccineManager extends HttpManager{

	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Object handleData(String data) {
		InfoResult result = null;
		// An action not listed below leaves result null, so null is returned.
		switch (getAction()) {
			case Constants.GET_CHILD_JZJL_LIST_URL_ACTION:
				result = new InfoResult();
				new VaccineInfoParser().doParseGetChildJzjlListJson(result, data);
				break;
			case Constants.VACCINE_REMARK_CHILD_URL_ACTION:
				result = new InfoResult();
				new VaccineInfoParser().doParseRemarkChildJson(result, data);
				break;
		}
		return result;
	}
	
}
