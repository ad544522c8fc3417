/*
 * Parses the raw reply text of a batch request into an InfoResult, choosing the parser by the
 * current action code. The batch action uses the batch-list parser and the child action uses the
 * child-list parser. Any other action returns null. No extra request properties are supplied.
 */
package com.veldanix.nbjzl.logic.batch.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.batch.parser.BatchInfoParser;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;

public class BatchManager extends HttpManager {

    @Override
    public Object handleData(String data) {
        InfoResult result = null;
        switch (getAction()) {
            case Constants.GET_BATCH_URL_ACTION:
                // A new InfoResult is created for each reply and filled in place by the parser.
                result = new InfoResult();
                new BatchInfoParser().doParseGetBatchJson(result, data);
                break;
            case Constants.GET_BATCH_CHILD_URL_ACTION:
                result = new InfoResult();
                new BatchInfoParser().doParseGetBatchChildJson(result, data);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public List<NameValuePair> getRequestProperties() {
        return null;
    }
}
