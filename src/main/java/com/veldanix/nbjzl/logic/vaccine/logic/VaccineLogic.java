/*
 * Sends requests for a child's vaccination records and for remarks on a vaccine, and turns the
 * asynchronous replies into messages for the rest of the app. Each request method builds a
 * parameter list, adds the logged-in user's name when there is one, and encodes the parameters
 * into a request URL. It then hands that URL to a new VaccineManager along with an action code,
 * with this object as listener. The reply comes back through onResult with the same action code,
 * where the response code and the InfoResult decide whether a success or a failure message is
 * posted.
 */
package com.veldanix.nbjzl.logic.vaccine.logic;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**疫苗业务逻辑
 */
public class VaccineLogic extends BaseLogic implements HttpDataListener {

	@Override
	public void onResult(int action, Response response) {
		// This check does not return. On a lost network the -100 message is posted and the switch
		// still runs, and because the response code is then not Succeed, the matching action also
		// posts its empty failure message.
		if(response.getResponseCode() == Response.ResponseCode.NetworkUnavailable){
			sendEmptyMessage(-100);
		}
		switch (action) {
			case Constants.GET_CHILD_JZJL_LIST_URL_ACTION:
				InfoResult childJzjlResult = (InfoResult) response.getObj();
				// There are three outcomes. When the transport succeeded and the server reported
				// success, the payload is sent. When the transport succeeded but the server
				// reported failure, the server's message is sent. Anything else, including a null
				// result, sends a failure with no data.
				if (response.getResponseCode() == Response.ResponseCode.Succeed && childJzjlResult != null && childJzjlResult.isSuccess()) {
					sendMessage(Constants.GET_CHILD_JZJL_LIST_URL_ACTION_SUCCESS, childJzjlResult.getExtraObj());
				} else if (response.getResponseCode() == Response.ResponseCode.Succeed && childJzjlResult != null && !childJzjlResult.isSuccess()) {
					sendMessage(Constants.GET_CHILD_JZJL_LIST_URL_ACTION_FAILURE, childJzjlResult.getMessage());
				} else {
					sendEmptyMessage(Constants.GET_CHILD_JZJL_LIST_URL_ACTION_FAILURE);
				}
				break;
			case Constants.VACCINE_REMARK_CHILD_URL_ACTION:
				InfoResult vaccineRemarkResult = (InfoResult) response.getObj();
				if (response.getResponseCode() == Response.ResponseCode.Succeed && vaccineRemarkResult != null && vaccineRemarkResult.isSuccess()) {
					// A successful remark carries the server's message rather than a payload.
					sendMessage(Constants.VACCINE_REMARK_CHILD_URL_ACTION_SUCCESS, vaccineRemarkResult.getMessage());
				} else if (response.getResponseCode() == Response.ResponseCode.Succeed && vaccineRemarkResult != null && !vaccineRemarkResult.isSuccess()) {
					sendMessage(Constants.VACCINE_REMARK_CHILD_URL_ACTION_FAILURE, vaccineRemarkResult.getMessage());
				} else {
					sendEmptyMessage(Constants.VACCINE_REMARK_CHILD_URL_ACTION_FAILURE);
				}
				break;

		}
	}
	
	/**
	 * 接种记录
	 * @param child_code 儿童编码
	 * @param batch_id 批次编码
	 */
	public void getChildJzjlList(String child_code,String batch_id){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Without a logged-in user the user_name parameter is left out entirely rather than sent
		// empty.
		if (AppDroid.getInstance().getUserInfo()!=null) {
			param.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		param.add(new BasicNameValuePair("child_code", child_code));
		param.add(new BasicNameValuePair("batch_id", batch_id));
		HashMap<String, Object> urlmap = new HashMap<String, Object>();
		String url = StringUtil.getParamString("http://api.vaccine.example:85/Rate/Encryption/Vaccine/GetChildJzjlList", param);
		urlmap.put("request_url", url);
		// The action code passed here is the one onResult switches on, so both places must use the
		// same constant.
		new VaccineManager().send(this, null, Constants.GET_CHILD_JZJL_LIST_URL_ACTION, urlmap);
	}

	/**
	 * 对当前儿童接种的疫苗进行备注
	 * @param child_code 儿童接种编码
	 * @param batchid 批次编码
	 * @param remark_id 备注编码
	 * @param vaccine_code 疫苗类别
	 * @param bact_name 细菌性
	 * @param flag 是否未接种状态下备注 1：未接种状态下进行备注  0：已接种状态下进行备注
	 * @param remark 备注内容信息
	 */
	public void remarkChild(String child_code,String batchid,String remark_id,String vaccine_code,String bact_name,String flag,String remark){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (AppDroid.getInstance().getUserInfo()!=null) {
			param.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
		}
		param.add(new BasicNameValuePair("child_code", child_code));
		param.add(new BasicNameValuePair("batch_id", batchid));
		param.add(new BasicNameValuePair("remark_id", remark_id));
		param.add(new BasicNameValuePair("vaccine_code", vaccine_code));
		param.add(new BasicNameValuePair("flag", flag));
		param.add(new BasicNameValuePair("remark", remark));
		param.add(new BasicNameValuePair("bact_name", bact_name));
		HashMap<String, Object> urlmap = new HashMap<String, Object>();
		String url = StringUtil.getParamString("http://api.vaccine.example:85/Rate/Encryption/Vaccine/RemarkChildJzjl", param);
		urlmap.put("request_url", url);
		new VaccineManager().send(this, null, Constants.VACCINE_REMARK_CHILD_URL_ACTION, urlmap);
	}
}
