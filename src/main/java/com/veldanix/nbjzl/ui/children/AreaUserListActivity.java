/*
 * Lets the user choose which accounts of an area a batch covers and hands the choice back to the
 * caller. Each onResume clears selectlist and asks UserLogic for the area's users; when the reply
 * has users, it replaces userInfoList, checks every row and selects them all. Checked state lives
 * in AreaUserAdapter's static position map, kept in step with selectlist and checkNum on each row
 * tap or select-all press. dataChanged redraws the list and sets the select-all icon, isClik and
 * isallchosen by comparing checkNum with countNum. The area row opens SelectCityActivity, whose
 * result changes area_id for the next fetch.
 */
package com.veldanix.nbjzl.ui.children;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.ui.children.view.AreaUserAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区账号列表
 */
public class AreaUserListActivity  extends BasicActivity{
	 private TextView cancel,ensure,tv_area,allchose,nodata;
	 private ChildrenLogic childrenLogic;
	 private UserLogic userLogic;
	 private AreaUserAdapter areaUserAdapter;
	 private ListView listView;
	 private RelativeLayout area_view;//Choose area
	 private int checkNum = 0;//选择的总数
     /**
      * Size of the last loaded list, compared with checkNum in dataChanged to tell all, none and
      * partial.
      */
     private int countNum = 0;
	 /**
	  * True while the select-all control is in the all-checked state; the next press then clears
	  * instead of selecting.
	  */
	 private boolean isClik = false;
	 private List<UserInfo> userInfoList=new ArrayList<UserInfo>();
	 public List<UserInfo> selectlist=new ArrayList<UserInfo>();
	 private String area_name="",area_id;
	 private String isallchosen = null;//to identify is full selection status is partial selection
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_areauser_list_layout);
		initViews();
		initValues();
		registerListener();
	}
	
	private void initViews() {
		cancel=(TextView)findViewById(R.id.title_left);
		ensure=(TextView)findViewById(R.id.title_right);
		tv_area=(TextView)findViewById(R.id.tv_area);//Area name
		allchose=(TextView)findViewById(R.id.tv_allchose_view);
		area_view=(RelativeLayout)findViewById(R.id.area_view);
		listView = (ListView)findViewById(R.id.lv_bone_scan);
		nodata=(TextView)findViewById(R.id.empty_department_tv);
	}

	@SuppressLint("NewApi") 
	private void initValues() {
		if(getIntent()!=null){
			//Get the name of the city and select the included account 
			area_id=getIntent().getStringExtra("area_id");
			area_name=getIntent().getStringExtra("area_name");
			isallchosen=getIntent().getStringExtra("isallchosen");//Full choose
			// A selection passed in is adopted here, but the onResume that follows clears it
			// before reloading, so after a successful load every account starts selected.
			List<UserInfo> passedList=(List<UserInfo>) getIntent().getSerializableExtra("selectlist");
			if(passedList!=null){
				selectlist=passedList;
			}
		}
		tv_area.setText(area_name);
		nodata.setText("暂无账号列表");
		// The adapter starts on the empty list; the loaded list is handed over later through
		// setData.
		areaUserAdapter=new AreaUserAdapter(this, userInfoList);
		listView.setEmptyView(nodata);
		listView.setDividerHeight(0);
		listView.setAdapter(areaUserAdapter);
	}

	private void registerListener() {
		cancel.setOnClickListener(this);
		ensure.setOnClickListener(this);
		area_view.setOnClickListener(this);
		allchose.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					 AreaUserAdapter.ViewHolder holder = (AreaUserAdapter.ViewHolder) view.getTag();
					 holder.check.toggle();
					 // Checked state is stored by position in the adapter's shared map, and
					 // selectlist and checkNum change in the same step so they match the map.
					 AreaUserAdapter.getIscheck().put(position, holder.check.isChecked());
					 if (holder.check.isChecked() == true) {
					          checkNum++;
					          selectlist.add(userInfoList.get(position));
					  } else {
					          checkNum--;
					          selectlist.remove(userInfoList.get(position));
					  }
					  dataChanged();
					}
			});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left://Back
			finish();
			break;
		case R.id.title_right://determine
			// Confirming needs at least one checked account; the result uses code 1 and carries
			// the flag as last set by dataChanged.
			if(checkNum>0){
				Intent intent=new Intent();
				intent.putExtra("isallchosen",isallchosen);
				intent.putExtra("area_name",area_name);//select the area name
				intent.putExtra("select_id", area_id);//select city id
				intent.putExtra("selectlist", (Serializable)selectlist);
				setResult(1, intent);
				finish();
			}else{
				showToast("请选择账号！");
			}
			break;
		case R.id.tv_allchose_view://Select all
			if(userInfoList==null||userInfoList.size()==0){
				return;
			}
			// The first press checks every row and rebuilds selectlist: with 5 users of which 3
			// are checked, the list is cleared, all 5 are added and checkNum becomes 5. The next
			// press unchecks only rows marked in the map, lowering checkNum once for each.
			if(!isClik){
				isClik=true;
				selectlist.clear();
				//Check all items
				for(int i=0;i<userInfoList.size();i++){
					AreaUserAdapter.getIscheck().put(i, true);
					selectlist.add(userInfoList.get(i));
				}
				checkNum=userInfoList.size();
				dataChanged();//Refresh data
			}else{
				isClik=false;
				for(int i=0;i<userInfoList.size();i++){
					if(AreaUserAdapter.getIscheck().get(i)){
						AreaUserAdapter.getIscheck().put(i,false);//Cancel select
						checkNum--;//Number of selected minus 1
						selectlist.remove(userInfoList.get(i));
					}
				}
				dataChanged();//Refresh data
			}
			break;
		case R.id.area_view://Select City
			Intent selectintent=new Intent(this,SelectCityActivity.class);
			// The city picker is seeded with the logged-in user's own area, not the area shown
			// here; request code 10.
			selectintent.putExtra("area_id",AppDroid.getInstance().getUserInfo().getArea_id());
			startActivityForResult(selectintent, 10);
			break;
		default:
			break;
		}
	}
	
	//全选
	public void selectAll(){
		if(userInfoList==null||userInfoList.size()==0){
		} else if(checkNum<userInfoList.size()){
			selectlist.clear();
			for (int i = 0; i < userInfoList.size(); i++) {
				AreaUserAdapter.getIscheck().put(i, true);
				selectlist.add(userInfoList.get(i));
			}
			checkNum = userInfoList.size();
            dataChanged();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the area changes here; onResume runs afterwards and loads that area's users.
		if(data!=null){
			area_name=data.getStringExtra("area_name");
			tv_area.setText(area_name);
			area_id=data.getStringExtra("select_id");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing means the reply rebuilds the selection from scratch; ticks made before leaving
		// the screen are dropped.
		selectlist.clear();
		userLogic.getAreaUser(area_id);
	}
	
	@Override
	protected void initLogics() {
		childrenLogic=new ChildrenLogic();
		childrenLogic.addHandler(getHandler());
		userLogic=new UserLogic();
		userLogic.addHandler(getHandler());
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch(msg.what){
		case Constants.GET_AREAUSER_URL_ACTION_SUCCESS:
			onLoadingSuccess();
			// A reply with no list counts as an empty one.
			userInfoList=msg.obj!=null?(List<UserInfo>) msg.obj:new ArrayList<UserInfo>();
			if(userInfoList!=null&&userInfoList.size()>0){
				//There is data, Indicates default selection
				for(int i=0;i<userInfoList.size();i++){
					// Every loaded row starts checked and selected.
					AreaUserAdapter.getIscheck().put(i, true);
					selectlist.add(userInfoList.get(i));
				}
			} else {
				// An empty reply gets a fresh adapter over the empty list so the empty view shows.
				nodata.setText("暂无账号列表");
				areaUserAdapter=new AreaUserAdapter(this, userInfoList);
				listView.setEmptyView(nodata);
				listView.setDividerHeight(0);
				listView.setAdapter(areaUserAdapter);
				checkNum=0;
				dataChanged();
			}
			// Setting both counts to the list size puts dataChanged in the all-checked state; for
			// an empty list both are 0 and the earlier dataChanged already showed the unchecked
			// icon.
			checkNum = userInfoList.size();
            countNum = userInfoList.size();
            if(userInfoList!= null && checkNum > 0){
            	// userInfoList was replaced rather than changed in place, so the adapter has to
            	// be given the new list.
            	areaUserAdapter.setData(userInfoList);
            	dataChanged();
            }
			break;	
		case Constants.GET_AREAUSER_URL_ACTION_FAILURE:
			String errorDesc = "获取数据失败";
			if (msg.obj != null) {
				errorDesc = msg.obj.toString();
			}
			onLoadingFailure(errorDesc);
			break;
		default :
			break;
		}
	}
	
	/**
	 * 数据更新改变状态
	 */
	private void dataChanged() {
		areaUserAdapter.notifyDataSetChanged();
		// Three states: all checked (counts equal and above 0) shows the checked icon and sets
		// isClik true and the flag "1"; none checked shows the unchecked icon and leaves both as
		// they were; partial, e.g. 2 of 4, shows the unchecked icon and sets isClik false and the
		// flag "0".
		if (countNum == checkNum && countNum > 0) {
			//全选中
			Drawable drawable = getResources().getDrawable(R.drawable.checked_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        allchose.setCompoundDrawables(drawable, null, null, null);
	        allchose.setEnabled(true);
            isClik=true;
            isallchosen="1";
		} else if (checkNum == 0) {
			//没有选中
			Drawable drawable = getResources().getDrawable(R.drawable.checked_edited);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        allchose.setCompoundDrawables(drawable, null, null, null);
	        allchose.setEnabled(true);
		} else if (checkNum > 0 && checkNum < countNum) {
			//部分选中
			Drawable drawable = getResources().getDrawable(R.drawable.checked_edited);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        allchose.setCompoundDrawables(drawable, null, null, null);
	        allchose.setEnabled(true);
            isClik=false;
            isallchosen="0";
		}
	}

}
