/*
 * Requests batch lists and batch child lists from a remote endpoint and turns each reply into a
 * handler message for the screen. getBatch and getBatchChild build a query URL and pass it, with
 * an action code, to a new BatchManager, which parses the reply into an InfoResult. onResult then
 * receives the reply with that action code. It sends a success message carrying the parsed list, a
 * failure message carrying the server's message, or an empty failure message.
 */
package com.veldanix.nbjzl.logic.batch.logic;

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

public class BatchLogic extends BaseLogic implements HttpDataListener {

    @Override
    public void onResult(int action, Response response) {
        // A network-unavailable reply posts -100 and then still enters the switch. Its code is not
        // Succeed, so the else branch also sends the empty failure message, and handlers receive
        // both.
        if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
            this.sendEmptyMessage(-100);
        }
        switch (action) {
            case Constants.GET_BATCH_URL_ACTION:
                InfoResult getBatchResult = (InfoResult) response.getObj();
                // Three outcomes. Succeed with a successful result passes the parsed list from
                // getExtraObj. Succeed with an unsuccessful result passes the server message
                // string. Anything else, including a null result object, sends the failure code
                // with no payload.
                if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchResult != null
                        && getBatchResult.isSuccess()
                        ) {
                    this.sendMessage(Constants.GET_BATCH_URL_ACTION_SUCCESS, getBatchResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchResult != null
                        && !getBatchResult.isSuccess()
                        ) {
                    this.sendMessage(Constants.GET_BATCH_URL_ACTION_FAILURE, getBatchResult.getMessage());
                } else {
                    this.sendEmptyMessage(Constants.GET_BATCH_URL_ACTION_FAILURE);
                }
                break;
            // Same three-way split as the batch case, using the child action's success and failure
            // codes.
            case Constants.GET_BATCH_CHILD_URL_ACTION:
                InfoResult getBatchChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchChildResult != null
                        && getBatchChildResult.isSuccess()
                        ) {
                    this.sendMessage(Constants.GET_BATCH_CHILD_URL_ACTION_SUCCESS, getBatchChildResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchChildResult != null
                        && !getBatchChildResult.isSuccess()
                        ) {
                    this.sendMessage(Constants.GET_BATCH_CHILD_URL_ACTION_FAILURE, getBatchChildResult.getMessage());
                } else {
                    this.sendEmptyMessage(Constants.GET_BATCH_CHILD_URL_ACTION_FAILURE);
                }
                break;
            default:
                break;
        }
    }

    public void getBatch(String batch_name) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // user_name is added only when user info is present. Otherwise the request is still sent
        // with batch_name alone.
        if(AppDroid.getInstance().getUserInfo() !=null){
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_name", batch_name));
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The full URL, base plus encoded parameters, goes to the manager under the request_url
        // key of the data map.
        data.put("request_url", StringUtil.getParamString("http://epi.example:85/Rate/Encryption/Batch/GetBatch", params));
        // The action code links this request to its case in BatchManager.handleData and in
        // onResult.
        new BatchManager().send(this, null, Constants.GET_BATCH_URL_ACTION, data);
    }

    /**
     * Works the same way as getBatch, but sends batch_id to the child endpoint, so its reply is
     * handled under the child action code.
     */
    public void getBatchChild(String batch_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if(AppDroid.getInstance().getUserInfo() !=null){
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_id", batch_id));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request_url", StringUtil.getParamString("http://epi.example:85/Rate/Encryption/Batch/GetBatchChild", params));
        new BatchManager().send(this, null, Constants.GET_BATCH_CHILD_URL_ACTION, data);
    }

}
