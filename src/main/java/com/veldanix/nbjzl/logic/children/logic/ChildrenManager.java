/*
 * Parses the raw response text of the child and batch requests into InfoResult objects. handleData
 * switches on the action this manager was sent with, creates a new InfoResult and
 * ChildrenInfoParser, and calls the parser method for that action to fill the result. For remark
 * requests it first copies the caller's "type" from the send data. Unrecognised actions yield
 * null, which ChildrenLogic.onResult routes to its empty failure message.
 */
package com.veldanix.nbjzl.logic.children.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.children.parser.ChildrenInfoParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

public class ChildrenManager extends HttpManager {

    @Override
    public List<NameValuePair> getRequestProperties() {
        // Returning null means this manager adds no request properties of its own.
        return null;
    }

    @Override
    public Object handleData(String data) {
        // Stays null for any action without a case below.
        Object result = null;

        // getAction returns the constant ChildrenLogic passed to send, so the case labels here
        // must mirror the cases in onResult.
        switch (getAction()) {
            case Constants.SEARCH_CHILD_LIST_URL_ACTION:
                InfoResult searchChildInfoResult = new InfoResult();
                ChildrenInfoParser searchChildListParser = new ChildrenInfoParser();
                searchChildListParser.doParseSearchChildListJson(searchChildInfoResult, data);
                result = searchChildInfoResult;
                break;
            case Constants.ADD_BATCH_CHILD_URL_ACTION:
                InfoResult addBatchChildInfoResult = new InfoResult();
                ChildrenInfoParser addBatchChildParser = new ChildrenInfoParser();
                addBatchChildParser.doParsAddBatchChildJson(addBatchChildInfoResult, data);
                result = addBatchChildInfoResult;
                break;
            case Constants.GET_CHILD_DETAILS_URL_ACTION:
                InfoResult getChildDetailInfoResult = new InfoResult();
                ChildrenInfoParser getChildDetailParser = new ChildrenInfoParser();
                getChildDetailParser.doParsGetChildDetailsJson(getChildDetailInfoResult, data);
                result = getChildDetailInfoResult;
                break;
            case Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION:
                InfoResult saveChildInfoResult = new InfoResult();
                ChildrenInfoParser saveChildDetailParser = new ChildrenInfoParser();
                saveChildDetailParser.doParsSaveRateChildDetailsJson(saveChildInfoResult, data);
                result = saveChildInfoResult;
                break;
            case Constants.REMARK_CHILD_URL_ACTION:
                InfoResult remarkChildInfoResult = new InfoResult();
                // The type is copied only when remarkChild stored one, and otherwise the
                // InfoResult keeps its default. Setting it before parsing keeps it on the object
                // that onResult forwards whole.
                if (getSendData().get("type") != null) {
                    remarkChildInfoResult.setType((Integer) getSendData().get("type"));
                }
                ChildrenInfoParser remarkChildParser = new ChildrenInfoParser();
                remarkChildParser.doParsRemarkChildJson(remarkChildInfoResult, data);
                result = remarkChildInfoResult;
                break;
            case Constants.SAVE_BATCH_URL_ACTION:
                InfoResult saveBatchResult = new InfoResult();
                ChildrenInfoParser saveBatchParser = new ChildrenInfoParser();
                // The save-batch reply is read by the parser's add-batch method, and onResult uses
                // only isSuccess and getMessage from it.
                saveBatchParser.doParsaddBatchJson(saveBatchResult, data);
                result = saveBatchResult;
                break;
            case Constants.DEL_BATCH_URL_ACTION:
                InfoResult delBatchResult = new InfoResult();
                ChildrenInfoParser delBatchParser = new ChildrenInfoParser();
                // Like the other write operations, only the success flag and message of this
                // result are used downstream.
                delBatchParser.doParseDelBatchJson(delBatchResult, data);
                result = delBatchResult;
                break;
            default:
                break;
        }
        return result;
    }
}
