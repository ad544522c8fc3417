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
        Object object = null;
        switch (getAction()) {
            case Constants.GET_BATCH_URL_ACTION:
                object = new InfoResult();
                new BatchInfoParser().doParseGetBatchJson((InfoResult) object, data);
                break;
            case Constants.GET_BATCH_CHILD_URL_ACTION:
                object = new InfoResult();
                new BatchInfoParser().doParseGetBatchChildJson((InfoResult) object, data);
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    public List<NameValuePair> getRequestProperties() {
        return null;
    }
}
