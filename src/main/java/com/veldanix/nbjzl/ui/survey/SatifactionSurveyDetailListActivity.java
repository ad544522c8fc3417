/*
 * Lists the items of one survey, loaded by the survey id in the "surery_id" extra through
 * SureryLogic, and shows them with SatisfactionSureryTableAdapter. Each row's type string picks
 * the editor: "0" opens SurveyDetailActivity, "1" opens AnswerCheckActivity with the current
 * answer, and "2" opens SurveyChosenActivity. The list is fetched in initValues, again in every
 * onResume, and after any result that carries an intent. Each response replaces sureryInfos, which
 * is the list both the adapter and the click handler index into.
 */
package com.veldanix.nbjzl.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.logic.SureryLogic;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;
import com.veldanix.nbjzl.ui.survey.view.SatisfactionSureryTableAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SatifactionSurveyDetailListActivity extends BasicActivity{
	private ListView listView;
	private SureryLogic sureryLogic;
	private SatisfactionSureryTableAdapter satisfactionSureryTableAdapter;
	/**
	 * The list starts empty, so getCount is 0 until the first response replaces this reference.
	 */
	private List<SureryInfo> sureryInfos = new ArrayList<>();
	private String sureryId,sureryAnswer;
	private TextView nodata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survery_table_list);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		listView=(ListView) findViewById(R.id.lv_bone_scan);
        nodata=(TextView) findViewById(R.id.empty_department_tv);
	}

	private void initValues() {
		setTitleBar(true, "满意度调查", false);
        satisfactionSureryTableAdapter=new SatisfactionSureryTableAdapter(this);
        if (getIntent()!=null){
            sureryId = getIntent().getStringExtra("surery_id");
            // This fetch and the one in onResume both run on first display, because onResume
            // follows onCreate, so two detail requests are sent.
            sureryLogic.getSurveyDetail(sureryId);
        }
        nodata.setText("暂无数据");
        listView.setEmptyView(nodata);
        listView.setDividerHeight(0);
        listView.setAdapter(satisfactionSureryTableAdapter);
    }

	private void registerListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sureryInfos.get(position) != null) {
                    Intent intent = new Intent();
                    // The row type picks the target screen. Type "1" also passes the saved answer
                    // as "sureryAnswer", so the text screen opens prefilled.
                    if ("0".equals(sureryInfos.get(position).getType())) {
                        intent.setClass(SatifactionSurveyDetailListActivity.this, SurveyDetailActivity.class);
                        intent.putExtra("title",sureryInfos.get(position).getSystem_name());
                        intent.putExtra("system_id",sureryInfos.get(position).getSystem_id());
                        intent.putExtra("type",sureryInfos.get(position).getType());
                        intent.putExtra("surery_id", sureryId);
                    }else if ("1".equals(sureryInfos.get(position).getType())){
                        sureryAnswer = sureryInfos.get(position).getAnswer();
                        intent.setClass(SatifactionSurveyDetailListActivity.this, AnswerCheckActivity.class);
                        intent.putExtra("title",sureryInfos.get(position).getSystem_name());
                        intent.putExtra("system_id",sureryInfos.get(position).getSystem_id());
                        intent.putExtra("surery_id", sureryId);
                        intent.putExtra("sureryAnswer", sureryAnswer);
                    } else if ("2".equals(sureryInfos.get(position).getType())) {
                        intent.setClass(SatifactionSurveyDetailListActivity.this, SurveyChosenActivity.class);
                        intent.putExtra("title", sureryInfos.get(position).getSystem_name());
                        intent.putExtra("system_id", sureryInfos.get(position).getSystem_id());
                        intent.putExtra("type", sureryInfos.get(position).getType());
                        intent.putExtra("surery_id", sureryId);
                    }
                    // The type string doubles as the request code, so "2" gives code 2. The type
                    // must be a decimal integer string, or Integer.valueOf throws.
                    startActivityForResult(intent,Integer.valueOf(sureryInfos.get(position).getType()));
                }
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned intent triggers a reload, and its "surery_id" replaces the current id
		// before the fetch.
		if (data!=null){
			sureryId = data.getStringExtra("surery_id");
			sureryLogic.getSurveyDetail(sureryId);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume makes answers saved in the child screens show up when the user
		// comes back.
		sureryLogic.getSurveyDetail(sureryId);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case Constants.GET_SURVEY_DETAIL_URL_ACTION_SUCCESS:
				onLoadingSuccess();
                // The adapter gets the same list object the click handler reads, so row positions
                // and item indexes stay aligned.
                sureryInfos = (List<SureryInfo>) msg.obj;
                satisfactionSureryTableAdapter.setData(sureryInfos);
                satisfactionSureryTableAdapter.notifyDataSetChanged();
				break ;

			case Constants.GET_SURVEY_DETAIL_URL_ACTION_FAILURE:
				// The default text is shown unless the failure message carries an object, whose
				// toString is used instead.
				String errorDesc = "获取数据失败";
				if(msg.obj!=null) {
					errorDesc = msg.obj.toString();
				}
				onLoadingFailure(errorDesc);
				break ;

		}
	}

	@Override
	protected void initLogics() {
		sureryLogic = new SureryLogic();
		sureryLogic.addHandler(getHandler());
	}


}
