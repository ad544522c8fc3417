/*
 * Shows the list of satisfaction surveys fetched through SureryLogic, with a version line under it
 * built from AppDroid's version name. The list result arrives in handleStateMessage, which
 * replaces sureryInfos and hands it to SatisfactionSureryAdapter. Tapping a row opens
 * SatifactionSurveyDetailActivity with that SureryInfo as a serializable extra. A click on
 * loading_view repeats the request.
 */
package com.veldanix.nbjzl.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.logic.SureryLogic;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;
import com.veldanix.nbjzl.ui.survey.view.SatisfactionSureryAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SatisfactionSurveyListActivity extends BasicActivity{
	private ListView listView;
	private SureryLogic sureryLogic;
	private SatisfactionSureryAdapter sureryAdapter;
	private List<SureryInfo> sureryInfos = new ArrayList<>();
	private TextView nodata,version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survery);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		listView=(ListView) findViewById(R.id.lv_bone_scan);
		nodata=(TextView) findViewById(R.id.empty_department_tv);
		version=(TextView) findViewById(R.id.tv_version);
	}

	private void initValues() {
		setTitleBar(true, "满意度调查列表", false);
        version.setText("版本"+ AppDroid.getInstance().getVersionName() +"\u00A9"+"演示软件工作室");
		// The request starts before the adapter exists, and its result is applied later in
		// handleStateMessage.
		sureryLogic.getSurveyList();
        sureryAdapter = new SatisfactionSureryAdapter(this);
		nodata.setText("暂无数据");
		listView.setEmptyView(nodata);
		listView.setDividerHeight(0);
        listView.setAdapter(sureryAdapter);
	}

	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's SureryInfo is sent under "sureryInfo", the key
				// SatifactionSurveyDetailActivity reads back with getSerializableExtra.
				if(sureryInfos.get(position)!=null) {
					Intent intent=new Intent();
					intent.setClass(SatisfactionSurveyListActivity.this, SatifactionSurveyDetailActivity.class);
					intent.putExtra("sureryInfo", (Serializable) sureryInfos.get(position));
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case Constants.GET_SURVEY_LIST_URL_ACTION_SUCCESS:
				onLoadingSuccess();
                // The same list object goes to the adapter and is kept for clicks, so a tapped
                // position matches a displayed row.
                sureryInfos = (List<SureryInfo>) msg.obj;
                sureryAdapter.setData(sureryInfos);
                sureryAdapter.notifyDataSetChanged();
				break ;

			case Constants.GET_SURVEY_LIST_URL_ACTION_FAILURE:
				String errorDesc = "获取数据失败";
				if(msg.obj!=null) {
					errorDesc = msg.obj.toString();
				}
				onLoadingFailure(errorDesc);
				break ;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			// A click on loading_view sends the survey list request again.
			case R.id.loading_view :
                sureryLogic.getSurveyList();
				break ;
		}
	}

	@Override
	protected void initLogics() {
        // Registering the activity handler routes SureryLogic results to handleStateMessage, and
        // sureryLogic must exist before initValues calls getSurveyList.
        sureryLogic = new SureryLogic();
        sureryLogic.addHandler(getHandler());
	}

}
