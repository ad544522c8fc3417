/*
 * Shows the summary of one survey, taken from the SureryInfo object passed in the "sureryInfo"
 * extra: title, creating unit, range and date. Its button opens
 * SatifactionSurveyDetailListActivity with that survey's id and closes this screen. No logic
 * object is created and no handler messages are handled.
 */
package com.veldanix.nbjzl.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;

public class SatifactionSurveyDetailActivity extends BasicActivity{
	private TextView name,address,range,unit;
	private Button button;
	private String sureryId;
	private SureryInfo sureryInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survery_detail);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		name=(TextView) findViewById(R.id.survey_table_location);
        address=(TextView) findViewById(R.id.survey_table_txt);
        range=(TextView) findViewById(R.id.survey_range_txt);
        unit=(TextView) findViewById(R.id.survey_table_time);
        button=(Button) findViewById(R.id.survey_table_btn);
	}

	private void initValues() {
        setTitleBar(true,"满意度调查",false);
        if (getIntent()!=null){
            // The "sureryInfo" extra must be present, since every getter below is called on the
            // object it returns.
            sureryInfo= (SureryInfo) getIntent().getSerializableExtra("sureryInfo");
            name.setText(sureryInfo.getSurvey_title());
            address.setText("创建单位："+ sureryInfo.getCreate_user_area());
            range.setText("调查范围："+ sureryInfo.getSurvey_unit());
            unit.setText("创建调查日期："+ sureryInfo.getSurvey_date());
            // The survey id is kept for the button, which passes it on as "surery_id".
            sureryId = sureryInfo.getSurvey_id();
        }

    }

	private void registerListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SatifactionSurveyDetailActivity.this, SatifactionSurveyDetailListActivity.class);
                intent.putExtra("surery_id", sureryId);
                startActivity(intent);
                // Finishing here means Back from the item list skips this summary and returns to
                // the survey list.
                finish();
            }
        });
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
	}

	@Override
	protected void initLogics() {
	}


}
