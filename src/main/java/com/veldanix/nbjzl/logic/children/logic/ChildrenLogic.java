package com.veldanix.nbjzl.logic.children.logic;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.asyncquery.HttpDataListener;
import com.veldanix.nbjzl.framework.asyncquery.Response;
import com.veldanix.nbjzl.framework.logic.BaseLogic;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChildrenLogic extends BaseLogic implements HttpDataListener {

    @Override
    public void onResult(int action, Response response) {
        if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
            // -100: network unavailable
            sendEmptyMessage(-100);
        }
        switch (action) {
            case 1004: {
                InfoResult searchChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && searchChildResult != null && searchChildResult.isSuccess()) {
                    sendMessage(2008, searchChildResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && searchChildResult != null && !searchChildResult.isSuccess()) {
                    sendMessage(2009, searchChildResult.getMessage());
                } else {
                    sendEmptyMessage(2009);
                }
            }
            break;
            case 1005: {
                InfoResult addBatchChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && addBatchChildResult != null && addBatchChildResult.isSuccess()) {
                    sendMessage(2010, addBatchChildResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && addBatchChildResult != null && !addBatchChildResult.isSuccess()) {
                    sendMessage(2011, addBatchChildResult.getMessage());
                } else {
                    sendEmptyMessage(2011);
                }
            }
            break;
            case 1006: {
                InfoResult childDetailResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && childDetailResult != null && childDetailResult.isSuccess()) {
                    sendMessage(2012, childDetailResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && childDetailResult != null && !childDetailResult.isSuccess()) {
                    sendMessage(2013, childDetailResult.getMessage());
                } else {
                    sendEmptyMessage(2013);
                }
            }
            break;
            case 1007: {
                InfoResult saveChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && saveChildResult != null && saveChildResult.isSuccess()) {
                    sendMessage(2014, saveChildResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && saveChildResult != null && !saveChildResult.isSuccess()) {
                    sendMessage(2015, saveChildResult.getMessage());
                } else {
                    sendEmptyMessage(2015);
                }
            }
            break;
            case 1008: {
                InfoResult remarkChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && remarkChildResult != null && remarkChildResult.isSuccess()) {
                    sendMessage(2016, remarkChildResult);
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && remarkChildResult != null && !remarkChildResult.isSuccess()) {
                    sendMessage(2017, remarkChildResult.getMessage());
                } else {
                    sendEmptyMessage(2017);
                }
            }
            break;
            case 1022: {
                InfoResult saveBatchResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && saveBatchResult != null && saveBatchResult.isSuccess()) {
                    sendMessage(2044, saveBatchResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && saveBatchResult != null && !saveBatchResult.isSuccess()) {
                    sendMessage(2045, saveBatchResult.getMessage());
                } else {
                    sendEmptyMessage(2045);
                }
            }
            break;
            case 1023: {
                InfoResult delBatchResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed && delBatchResult != null && delBatchResult.isSuccess()) {
                    sendMessage(2046, delBatchResult.getMessage());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed && delBatchResult != null && !delBatchResult.isSuccess()) {
                    sendMessage(2047, delBatchResult.getMessage());
                } else {
                    sendEmptyMessage(2047);
                }
            }
            break;
            default:
                break;
        }
    }


    public void searchChildList(String child_short_code, String child_name, String child_birth_date, String father_name, String mather_name, String operation_type) {
        List<NameValuePair> params = new ArrayList<>();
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
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Child/SearchChildList", params));
        ChildrenManager searchChildrenManager = new ChildrenManager();
        searchChildrenManager.send(this, null, 1004, data);
    }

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
        childrenManager.send(this, null, 1005, data);
    }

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
        childrenManager.send(this, null, 1006, data);
    }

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
        childrenManager.send(this, null, 1007, data);
    }

    public void remarkChild(String child_code, String batchid, String remark_id, String child_remark_name, String child_remark_birth, String child_remark_sex,
                            String child_remark_address, String child_remark_station_name, String child_remark, String mobile_phone, int type) {

        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("child_code", child_code));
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
        data.put("type", type);
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, 1008, data);

    }

    public void saveBatch(String batch_name, String area_code, String assign_user, String begin_date) {

        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_name", batch_name));
        params.add(new BasicNameValuePair("area_id", area_code));
        params.add(new BasicNameValuePair("assign_user", assign_user));
        params.add(new BasicNameValuePair("begin_date", begin_date));

        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Batch/SaveBatch", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, 1022, data);
    }

    public void delBatch(String batch_ids) {
        List<NameValuePair> params = new ArrayList<>();
        if (AppDroid.getInstance().getUserInfo() != null) {
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_ids", batch_ids));

        HashMap<String, Object> data = new HashMap<>();
        data.put("request_url", StringUtil.getParamString("http://rate.example:85/RateService/Encryption/Batch/DelBatch", params));
        ChildrenManager childrenManager = new ChildrenManager();
        childrenManager.send(this, null, 1023, data);
    }
}
