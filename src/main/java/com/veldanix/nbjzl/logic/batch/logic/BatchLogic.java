package com.veldanix.nbjzl.logic.batch.logic;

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

public class BatchLogic extends BaseLogic implements HttpDataListener {

    @Override
    public void onResult(int action, Response response) {
        if (response.getResponseCode() == Response.ResponseCode.NetworkUnavailable) {
            this.sendEmptyMessage(-100);
        }
        switch (action) {
            case 1002:
                InfoResult getBatchResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchResult != null
                        && getBatchResult.isSuccess()
                        ) {
                    this.sendMessage(2004, getBatchResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchResult != null
                        && !getBatchResult.isSuccess()
                        ) {
                    this.sendMessage(2005, getBatchResult.getMessage());
                } else {
                    this.sendEmptyMessage(2005);
                }
                break;
            case 1003:
                InfoResult getBatchChildResult = (InfoResult) response.getObj();
                if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchChildResult != null
                        && getBatchChildResult.isSuccess()
                        ) {
                    this.sendMessage(2006, getBatchChildResult.getExtraObj());
                } else if (response.getResponseCode() == Response.ResponseCode.Succeed
                        && getBatchChildResult != null
                        && !getBatchChildResult.isSuccess()
                        ) {
                    this.sendMessage(2007, getBatchChildResult.getMessage());
                } else {
                    this.sendEmptyMessage(2007);
                }
                break;
            default:
                break;
        }
    }

    public void getBatch(String batch_name) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if(AppDroid.getInstance().getUserInfo() !=null){
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_name", batch_name));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request_url", StringUtil.getParamString("http://epi.example:85/Rate/Encryption/Batch/GetBatch", params));
        new BatchManager().send(this, null, 1002, data);
    }

    public void getBatchChild(String batch_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if(AppDroid.getInstance().getUserInfo() !=null){
            params.add(new BasicNameValuePair("user_name", AppDroid.getInstance().getUserInfo().getUser_name()));
        }
        params.add(new BasicNameValuePair("batch_id", batch_id));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request_url", StringUtil.getParamString("http://epi.example:85/Rate/Encryption/Batch/GetBatchChild", params));
        new BatchManager().send(this, null, 1003, data);
    }

}
