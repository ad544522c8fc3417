package com.veldanix.nbjzl.logic.batch.logic;

import com.veldanix.nbjzl.framework.asyncquery.HttpManager;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.batch.parser.BatchInfoParser;

import java.util.List;

import org.apache.http.NameValuePair;

public class BatchManager extends HttpManager {

    @Override
    public Object handleData(String data) {
        Object object = null;
        switch (getAction()) {
            case 1002:
                object = new InfoResult();
                new BatchInfoParser().doParseGetBatchJson((InfoResult) object, data);
                break;
            case 1003:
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
