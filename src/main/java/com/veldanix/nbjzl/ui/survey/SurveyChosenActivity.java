/*
 * Collects one chosen option per survey question and submits them. initValues reads the survey and
 * system ids from the launching Intent and asks SureryLogic for the questions. The reply arrives
 * in handleStateMessage, which passes the list to ChosenAdapter and empties the adapter's
 * question-to-option map. The confirm button submits only when that map has as many entries as
 * there are questions, sending the answers as a JSON array; the save reply then returns a result
 * code built from the "type" extra and closes the screen. sureryLogic must already be created in
 * initLogics when initValues runs, because initValues calls it directly.
 */
package com.veldanix.nbjzl.ui.survey;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.logic.SureryLogic;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;
import com.veldanix.nbjzl.ui.survey.view.ChosenAdapter;
import com.veldanix.nbjzl.ui.survey.view.MyListView;
import com.veldanix.nbjzl.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷
 *
 * @ClassName SurveyChosenActivity
 */
public class SurveyChosenActivity extends BasicActivity {

    private MyListView listView;
    private ChosenAdapter chosenAdapter;
    /**
     * Created in initLogics with this activity's handler attached, so the replies to its requests
     * come back through handleStateMessage.
     */
    private SureryLogic sureryLogic;
    private Button comfirm;
    /**
     * Starts empty, so the confirm check counts zero questions until the detail request succeeds;
     * the success message then replaces the whole list.
     */
    private List<SureryInfo> sureryInfos = new ArrayList<SureryInfo>();
    private String sureryId;
    /**
     * Passed through from the caller and parsed with Integer.valueOf for result codes, so a null
     * or non-numeric value makes those calls throw NumberFormatException.
     */
    private String type;
    private String systemId;
    private String sureryAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survery_table_chosen_list);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        listView = (MyListView) findViewById(R.id.lv_bone_scan);
        comfirm = (Button) findViewById(R.id.bottom_view);
    }

    @SuppressLint("NewApi")
    private void initValues() {
        if (getIntent() != null) {
            sureryAnswer = getIntent().getStringExtra("title");
            setTitleBar(true, sureryAnswer, false);
            sureryId = getIntent().getStringExtra("surery_id");
            systemId = getIntent().getStringExtra("system_id");
            type = getIntent().getStringExtra("type");
            // The request is asynchronous: the question list is not available here and is only
            // filled in when the success message is handled.
            sureryLogic.getSurveySystemDetail(systemId, sureryId);
        }
        chosenAdapter = new ChosenAdapter(this);
        listView.setAdapter(chosenAdapter);
    }

    private void registerListener() {

        comfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter's map holds one entry per answered question, keyed by question id
                // with the chosen option id as the value, so its size is the number of answered
                // questions.
                int n = chosenAdapter.map.size();
                int number = 0;
                // Totals the questions across every survey section. For example, sections with 3
                // and 2 questions give 5, so a map with 4 entries fails the check and shows the
                // unfinished dialog.
                for (int i = 0; i < sureryInfos.size(); i++) {
                    List<SureryInfo.Question> questions = new ArrayList<SureryInfo.Question>();
                    questions = sureryInfos.get(i).getQuestions();
                    for (int j = 0; j < questions.size(); j++) {
                        number++;
                    }
                }
                if (number == n) {
                    Iterator<Map.Entry<String, String>> it = chosenAdapter.map
                            .entrySet().iterator();
                    // Each entry becomes {"question_id": key, "option_id": value}; if a put fails,
                    // the error is only logged and the object added to the array lacks that field.
                    JSONArray answerJson = new JSONArray();
                    while (it.hasNext()) {
                        JSONObject jsonObject = new JSONObject();
                        Map.Entry<String, String> entry = it.next();
                        try {
                            jsonObject.put("question_id", entry.getKey());
                            jsonObject.put("option_id", entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        answerJson.put(jsonObject);
                    }
                    sureryLogic.saveSurveySystem(systemId,
                            answerJson.toString(), sureryId);
                } else {
                    showPointDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Types "0" and "2" report RESULT_OK (-1); any other type is returned as its own
                // numeric result code, which the caller checks in onActivityResult.
                if ("0".equals(type) || "2".equals(type)) {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                setResult(Integer.valueOf(type));
                finish();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    private void showPointDialog() {
        final Dialog pointDialog = new Dialog(SurveyChosenActivity.this,
                R.style.bottom_dialog);
        pointDialog.setContentView(R.layout.dialog_unfinish_layout);
        TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
            }
        });
        pointDialog.show();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_SUCCESS:
                onLoadingSuccess();
                sureryInfos = (List<SureryInfo>) msg.obj;
                chosenAdapter.setData(sureryInfos);
                chosenAdapter.notifyDataSetChanged();
                // Clearing the map after the new data is bound drops answers picked during an
                // earlier load, so the count check starts from zero.
                chosenAdapter.map.clear();
                break;
            case Constants.GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_FAILURE:
                String errorDesc = "获取数据失败";
                if (msg != null && msg.obj != null) {
                    errorDesc = msg.obj.toString();
                }
                onLoadingFailure(errorDesc);
                break;
            case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_SUCCESS:
                chosenAdapter.map.clear();
                showToast("保存成功！");
                Intent intent = new Intent();
                intent.putExtra("surery_id", sureryId);
                // The save result reuses the numeric type as the result code, unlike the back
                // paths, which give RESULT_OK for types "0" and "2".
                setResult(Integer.valueOf(type));
                finish();
                break;
            case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_FAILURE:
                String error = "保存失败";
                if (msg != null && msg.obj != null) {
                    error = msg.obj.toString();
                }
                showToast(error);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if ("0".equals(type) || "2".equals(type)) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(Integer.valueOf(type));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void initLogics() {
        sureryLogic = new SureryLogic();
        sureryLogic.addHandler(getHandler());
    }

}
