/*
 * Parses the JSON replies of the batch and batch-child requests into an InfoResult supplied by the
 * caller. Both methods read the same envelope: a code field where "0" means success, a message
 * string, and an optional data array. Gson converts that array into a list of BatchInfo or
 * BatchChildInfo, stored as the result's extra object. If the text is not valid JSON, the
 * exception is logged and nothing is set on the result.
 */
package com.veldanix.nbjzl.logic.batch.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.batch.model.BatchChildInfo;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchInfoParser {
    private static final String TAG = "UserInfoParser";

    public void doParseGetBatchJson(InfoResult result, String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            boolean success = false;
            String code = jsonObj.optString("code");
            // Only "0" counts as success. "1", any other value, or a missing code all leave
            // success false. For example, {"code":"1","message":"x"} gives success false, error
            // code "1" and message "x".
            if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
                success = true;
            } else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
                success = false;
            }

            result.setSuccess(success);
            result.setErrorCode(code);
            // optString returns an empty string when the key is absent, so the stored message is
            // never null.
            result.setMessage(jsonObj.optString("message"));

            JSONArray jsonArray = jsonObj.optJSONArray("data");
            // When data is missing or is not an array, no list is stored as the extra object.
            if (jsonArray != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BatchInfo objects rather than generic maps.
                Type listType = new TypeToken<ArrayList<BatchInfo>>() {
                }.getType();
                List<BatchInfo> batchInfoList = gson.fromJson(jsonArray.toString(), listType);

                result.setExtraObj(batchInfoList);
            }
        } catch (JSONException e) {
            // JSON errors are only logged, and no exception reaches the caller.
            Logger.e(TAG, e);
        }
    }

    /**
     * Follows the same envelope rules as doParseGetBatchJson, but turns the data array into
     * BatchChildInfo items.
     */
    public void doParseGetBatchChildJson(InfoResult result, String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            boolean success = false;
            String code = jsonObj.optString("code");
            if (!StringUtil.isNullOrEmpty(code) && "0".equals(code)) {
                success = true;
            } else if (!StringUtil.isNullOrEmpty(code) && "1".equals(code)) {
                success = false;
            }

            result.setSuccess(success);
            result.setErrorCode(code);
            result.setMessage(jsonObj.optString("message"));

            JSONArray jsonArray = jsonObj.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<BatchChildInfo>>() {
                }.getType();
                List<BatchChildInfo> batchChildInfoList = gson.fromJson(jsonArray.toString(), listType);

                result.setExtraObj(batchChildInfoList);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
    }

}
