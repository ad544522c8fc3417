/*
 * Shows the areas under the area id passed in, loaded through UserLogic, and returns the tapped
 * one to the caller. initValues starts the request and binds a CityAdapter to a list that is still
 * null. handleStateMessage swaps in the received list on success. A tap sets result code 10 with
 * the area's id and name and closes the screen, while the title's left view closes it without
 * setting a result.
 */
package com.veldanix.nbjzl.ui.children;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.ui.children.view.CityAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

public class SelectCityActivity extends BasicActivity implements AdapterView.OnItemClickListener{

	private String cityId = "";
	private CityAdapter cityAdapter;
	private ListView cityListView;
	/**
	 * Stays null until a non-empty area list arrives; onItemClick reads the tapped row from it.
	 */
	private List<UserInfo> userInfoList;
	private TextView cancel;
	private UserLogic userLogic; 
	
	@Override
	protected void initLogics() {
		userLogic = new UserLogic();
		userLogic.addHandler(getHandler());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_list_layout);
		initViews();
		initValues();
		registerListener();
	}
	
	private void initViews() {
		cancel = (TextView) findViewById(R.id.title_left);
		cityListView = (ListView) findViewById(R.id.lv_bone_scan);
		
	}
	
	private void initValues() {
		if (getIntent() != null) {
			// The request is made only when an intent exists. The id is kept in cityId so the
			// loading view can retry with it.
			cityId = getIntent().getStringExtra("area_id");
			userLogic.getArea(cityId);
		}
		cityAdapter = new CityAdapter(this, userInfoList);
		cityListView.setAdapter(cityAdapter);
	}
	
	private void registerListener() {
		cancel.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("select_id", userInfoList.get(position).getArea_id());
		intent.putExtra("area_name", userInfoList.get(position).getArea_name());
		// The caller receives result code 10 with the extras select_id and area_name.
		setResult(10, intent);
		finish();
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		String error;
		switch (msg.what) {
		// A null or empty list keeps the current rows, and the list that they are read from, and
		// only shows a toast.
		case Constants.GET_AREA_URL_ACTION_SUCCESS:
			onLoadingSuccess();
			List<UserInfo> areaList = ((List<UserInfo>) msg.obj);
			if (areaList != null && areaList.size() > 0) {
				userInfoList = areaList;
				// The activity and the adapter point at the same list, so positions in onItemClick
				// match the rows shown.
				cityAdapter.setDataSource(userInfoList);
				cityAdapter.notifyDataSetChanged();
				break;
			}
			showToast("暂无地区数据");
			break;
		case Constants.GET_AREA_URL_ACTION_FAILURE:
			error = "获取数据失败";
			if (msg.obj != null) {
				error = msg.obj.toString();
			}
			// Shows the server's message if one came, else a default; tapping the loading view
			// asks again.
			onLoadingFailure(error);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// No result is set before finishing, so the caller gets Android's default canceled
			// result.
			finish();
			break;
		case R.id.loading_view:
			userLogic.getArea(cityId);
			break;
		default:
			break;
		}
	}

}
