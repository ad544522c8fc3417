/*
 * Builds request URLs for child-record and batch operations and turns their parsed replies into
 * handler messages. Each public request method collects name-value pairs and puts the logged-in
 * user's name first when there is one. It encodes the pairs onto an endpoint path with
 * StringUtil.getParamString, stores the result under "request_url" and hands it to a new
 * ChildrenManager with an action constant and this object as the listener. The manager parses the
 * reply into an InfoResult for that action, and onResult maps it to SUCCESS or FAILURE message
 * codes through BaseLogic's sendMessage and sendEmptyMessage. A request method, the manager's
 * parsing switch and onResult must all use the same action constant for a call to work end to end.
 */
package com.veldanix.nbjzl.logic.children.logic;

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

/**
 * Acts as both the request builder and the listener for its own requests, because every send call
 * passes this as the first argument.
 */
public class ChildrenLogic extends BaseLogic implements HttpDataListener {

    /**
     * Receives the finished response for any request sent by the methods below and turns it into
     * exactly one action-specific message, possibly preceded by -100.
     */
    @Override
    public void onResult(int action, Response response) {
        // The method does not return after sending -100. Because the response code is then not
        // Succeed, the switch below also sends that action's empty FAILURE message. For example, a
        // search with no network yields -100 followed by SEARCH_CHILD_LIST_URL_ACTION_FAILURE.
        if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
            // -100: network unavailable
            sendEmptyMessage(-100);
        }
        // The action is the constant the request method passed to ChildrenManager.send, so each
        // case must match a constant used there.
        switch (action) {
            case Constants.SEARCH_CHILD_LIST_URL_ACTION: {
                // This holds what ChildrenManager.handleData returned. It is null when no parsed
                // result exists, and the null checks below send that case to the empty FAILURE
                // message.
                InfoResult searchChildResult = (InfoResult) response.getObj();
                // Every case follows the same three-way split. A Succeed code with a successful
                // result sends the payload, a Succeed code with an unsuccessful result sends the
                // server's message with FAILURE, and anything else sends FAILURE with no object.
                // Search sends getExtraObj as its payload.
                if (response.getResponseCode() == Response.ResponseCode.Succeed && searchChildResult != null && searchChildResult.isSuccess()) {
                    sendMessage(Constants.SEARCH_CHILD_LIST_URL_ACTION_SUCCESS, searchChildResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && searchChildResult != null && !searchChildResult.isSuccess()) {
                    // The server's message travels with the failure so that the screen can show
                    // why the search was refused.
                    sendMessage(Constants.SEARCH_CHILD_LIST_URL_ACTION_FAILURE, searchChildResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.SEARCH_CHILD_LIST_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.ADD_BATCH_CHILD_URL_ACTION: {
                InfoResult addBatchChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && addBatchChildResult != null && addBatchChildResult.isSuccess()) {
                    // Add, save and delete operations return no data, so only the server's message
                    // text goes with SUCCESS.
                    sendMessage(Constants.ADD_BATCH_CHILD_URL_ACTION_SUCCESS, addBatchChildResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && addBatchChildResult != null && !addBatchChildResult.isSuccess()) {
                    sendMessage(Constants.ADD_BATCH_CHILD_URL_ACTION_FAILURE, addBatchChildResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.ADD_BATCH_CHILD_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.GET_CHILD_DETAILS_URL_ACTION: {
                InfoResult childDetailResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && childDetailResult != null && childDetailResult.isSuccess()) {
                    // Details, like search, deliver the parsed data object held in getExtraObj
                    // instead of the message.
                    sendMessage(Constants.GET_CHILD_DETAILS_URL_ACTION_SUCCESS, childDetailResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && childDetailResult != null && !childDetailResult.isSuccess()) {
                    sendMessage(Constants.GET_CHILD_DETAILS_URL_ACTION_FAILURE, childDetailResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.GET_CHILD_DETAILS_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION: {
                InfoResult saveChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && saveChildResult != null && saveChildResult.isSuccess()) {
                    // Only the message is forwarded here, as for the other write operations.
                    sendMessage(Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_SUCCESS, saveChildResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && saveChildResult != null && !saveChildResult.isSuccess()) {
                    sendMessage(Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_FAILURE, saveChildResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.REMARK_CHILD_URL_ACTION: {
                InfoResult remarkChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && remarkChildResult != null && remarkChildResult.isSuccess()) {
                    // Remark is the only case that forwards the whole InfoResult. Its type field,
                    // copied by ChildrenManager from the request's "type" entry, therefore reaches
                    // the handler along with the message and extra data.
                    sendMessage(Constants.REMARK_CHILD_URL_ACTION_SUCCESS, remarkChildResult);
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && remarkChildResult != null && !remarkChildResult.isSuccess()) {
                    sendMessage(Constants.REMARK_CHILD_URL_ACTION_FAILURE, remarkChildResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.REMARK_CHILD_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.SAVE_BATCH_URL_ACTION: {
                InfoResult saveBatchResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && saveBatchResult != null && saveBatchResult.isSuccess()) {
                    sendMessage(Constants.SAVE_BATCH_URL_ACTION_SUCCESS, saveBatchResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && saveBatchResult != null && !saveBatchResult.isSuccess()) {
                    sendMessage(Constants.SAVE_BATCH_URL_ACTION_FAILURE, saveBatchResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.SAVE_BATCH_URL_ACTION_FAILURE);
                }
            }
            break;
            case Constants.DEL_BATCH_URL_ACTION: {
                InfoResult delBatchResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && delBatchResult != null && delBatchResult.isSuccess()) {
                    sendMessage(Constants.DEL_BATCH_URL_ACTION_SUCCESS, delBatchResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && delBatchResult != null && !delBatchResult.isSuccess()) {
                    sendMessage(Constants.DEL_BATCH_URL_ACTION_FAILURE, delBatchResult.getMessage());
                } else {
                    sendEmptyMessage(Constants.DEL_BATCH_URL_ACTION_FAILURE);
                }
            }
            break;
            // Unknown actions produce no action-specific message, although -100 may already have
            // been sent above.
            default:
                break;
        }
    }


    /**
     * Every search criterion is always added, even when it is null or empty, so filtering rules
     * are left to the server. Only user_name is optional.
     */
    public void searchChildList(String child_short_code, String child_name, String child_birth_date, String father_name, String mather_name, String operation_type) {
        List<NameValuePair> params = new ArrayList<>();
        // With no logged-in user the request still goes out, just without user_name. getUserInfo
        // is called twice, so it is checked and read separately.
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("child_short_code", child_short_code));
        params.add(new BasicNameValuePair("child_name", child_name));
        params.add(new BasicNameValuePair("child_birth_date", child_birth_date));
        params.add(new BasicNameValuePair("father_name", father_name));
        params.add(new BasicNameValuePair("mather_name", mather_name));
        params.add(new BasicNameValuePair("operation_type", operation_type));
        HashMap<String, Object> data = new HashMap<>();
        // The full URL with encoded parameters is the only entry in the send data for this
        // request.
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/SearchChildList", params));
        // A new manager for each request keeps each request's action and send data apart, so
        // concurrent requests do not share state.
        ChildrenManager searchChildrenManager = new ChildrenManager();
        searchChildrenManager.send(this, null, Constants.SEARCH_CHILD_LIST_URL_ACTION, data);
    }

    /**
     * Links a child code to a batch. The reply carries only success and a message, which onResult
     * forwards.
     */
    public void addBatchChild(String batch_id, String child_code) {
        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_id", batch_id));
        params.add(new BasicNameValuePair("child_code", child_code));
        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/AddBatchChild", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.ADD_BATCH_CHILD_URL_ACTION, data);
    }

    /**
     * The argument order here is child_code then batch_id, the reverse of addBatchChild, so
     * callers must not swap them. A successful reply delivers the parsed details through
     * getExtraObj.
     */
    public void getChildDetails(String child_code, String batch_id) {
        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("child_code", child_code));
        params.add(new BasicNameValuePair("batch_id", batch_id));
        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/GetChildDetails", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.GET_CHILD_DETAILS_URL_ACTION, data);
    }

    /**
     * Sends the ten edited child fields plus user_name in one request. The Java names match the
     * wire keys exactly, including child_monther_name, so renaming a key changes what the server
     * receives.
     */
    public void saveRateChildDetails(String child_code, String batch_id, String station_name, String child_name, String child_birth_date,
                                     String child_sex, String child_father_name, String child_monther_name, String child_mobile_number, String child_address) {

        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("child_code", child_code));
        params.add(new BasicNameValuePair("batch_id", batch_id));
        params.add(new BasicNameValuePair("station_name", station_name));
        params.add(new BasicNameValuePair("child_name", child_name));
        params.add(new BasicNameValuePair("child_birth_date", child_birth_date));
        params.add(new BasicNameValuePair("child_sex", child_sex));
        params.add(new BasicNameValuePair("child_father_name", child_father_name));
        params.add(new BasicNameValuePair("child_monther_name", child_monther_name));
        params.add(new BasicNameValuePair("child_mobile_number", child_mobile_number));
        params.add(new BasicNameValuePair("child_address", child_address));
        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/SaveRateChildDetails", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION, data);
    }

    /**
     * Sends the remark fields in the query string. The int type is not sent to the server; it goes
     * only into the send data so the result can carry it back to the SUCCESS handler.
     */
    public void remarkChild(String child_code, String batchid, String remark_id, String child_remark_name, String child_remark_birth, String child_remark_sex,
                            String child_remark_address, String child_remark_station_name, String child_remark, String mobile_phone, int type) {

        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("child_code", child_code));
        // The parameter batchid is sent under the key batch_id.
        params.add(new BasicNameValuePair("batch_id", batchid));
        params.add(new BasicNameValuePair("remark_id", remark_id));
        params.add(new BasicNameValuePair("child_remark_name", child_remark_name));
        params.add(new BasicNameValuePair("child_remark_birth", child_remark_birth));
        params.add(new BasicNameValuePair("child_remark_sex", child_remark_sex));
        params.add(new BasicNameValuePair("child_remark_address", child_remark_address));
        params.add(new BasicNameValuePair("child_remark_station_name", child_remark_station_name));
        params.add(new BasicNameValuePair("child_remark", child_remark));
        params.add(new BasicNameValuePair("mobile_phone", mobile_phone));
        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/RemarkChild", params));
        // The int is autoboxed to Integer, and ChildrenManager casts it back with (Integer).
        // Storing any other type under "type" would make that cast throw.
        data.put("type", type);
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.REMARK_CHILD_URL_ACTION, data);

    }

    /**
     * Creates a batch through the Batch endpoint rather than the Child endpoint. The reply is
     * reduced to a success flag and a message.
     */
    public void saveBatch(String batch_name, String area_code, String assign_user, String begin_date) {

        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_name", batch_name));
        // The area_code argument is sent under the key area_id, so the Java name and the wire key
        // differ on purpose.
        params.add(new BasicNameValuePair("area_id", area_code));
        params.add(new BasicNameValuePair("assign_user", assign_user));
        params.add(new BasicNameValuePair("begin_date", begin_date));

        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Batch/SaveBatch", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.SAVE_BATCH_URL_ACTION, data);
    }

    /**
     * batch_ids is passed through unchanged as one parameter, so the caller is responsible for how
     * several ids are packed into the string.
     */
    public void delBatch(String batch_ids) {
        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_ids", batch_ids));

        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Batch/DelBatch", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, Constants.DEL_BATCH_URL_ACTION, data);
    }
}
