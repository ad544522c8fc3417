package com.veldanix.nbjzl.logic.vaccine.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.vaccine.parser.VaccineInfoParser;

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
		switch (getAction()) {
			case 1009:
				result = new InfoResult();
				new VaccineInfoParser().doParseGetChildJzjlListJson(result, data);
				break;
			case 1010:
				result = new InfoResult();
				new VaccineInfoParser().doParseRemarkChildJson(result, data);
				break;
		}
		return result;
	}
	
}
