/*
 * Lists children passed in by the caller as a serialized list and opens the detail screen for a
 * tapped child. The intent supplies the list and the current batch id. The activity and its
 * SearchAdapter share the same list, so a row position maps straight to a list entry. On a tap,
 * the child's own batch id string is split to see whether it contains the current batch. That flag
 * goes to ChildDetailActivity together with the child code and batch id.
 */
package com.veldanix.nbjzl.ui.children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.model.ChildrenInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchChildrenResultListActivity extends BasicActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Replaced by the intent's list whenever an intent exists. That list may be null, and the
	 * adapter then shows no rows.
	 */
	private List<ChildrenInfo> childInfoList = new ArrayList<ChildrenInfo>();
	private SearchAdapter searchAdapter;
	private ListView listView;
	private TextView empty_department_tv;
	private String batch_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_children_result_layout);
		initViews();
		initValues();
		
		registerListener();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_bone_scan);
		empty_department_tv = (TextView) findViewById(R.id.empty_department_tv);
	}
	
	private void initValues() {
		setTitleBar(true, "匹配儿童", false);
		
		if (getIntent() != null) {
			childInfoList = (List<ChildrenInfo>) getIntent().getSerializableExtra("childInfoList");
		}
		searchAdapter = new SearchAdapter(this, childInfoList);
		// A null or empty list shows the empty-state text instead of rows.
		listView.setEmptyView(empty_department_tv);
		listView.setAdapter(searchAdapter);
		// Compared with each part of a child's batch id string in onItemClick.
		batch_id = getIntent().getStringExtra("batch_id");
	}
	
	private void registerListener() {
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChildrenInfo childrenInfo = childInfoList.get(position);
		String childBatchId = childrenInfo.getBatch_id();
		boolean hasInBatch = false;
		// batch ids are joined with "@"
		if (!TextUtils.isEmpty(childBatchId)) {
			// Each part must match exactly: "b1@b2" with batch_id "b2" gives true, while a part
			// "b12" never matches "b1".
			String[] str = childBatchId.split("@");
			for(int i=0; i<str.length; i++) {
				if (str[i].equals(batch_id)) {
					hasInBatch = true;
					break;
				}
			}
		}
		// The detail screen receives the child code, the batch id and the membership flag computed
		// above.
		Intent intent = new Intent(this, ChildDetailActivity.class);
		intent.putExtra("child_code", childInfoList.get(position).getChild_code());
		intent.putExtra("batch_id", batch_id);
		intent.putExtra("hasInBatch", hasInBatch);
		startActivity(intent);
	}

	/**
	 * No logic object is created, because the list comes entirely from the intent and nothing is
	 * requested.
	 */
	@Override
	protected void initLogics() {
		
	}

	/**
	 * Adapter over the list shared with the activity. Row views are reused through a ViewHolder
	 * kept in each view's tag.
	 */
	class SearchAdapter extends BaseAdapter {
		
		private List<ChildrenInfo> childrenInfoList;
		private Context mContext;
		private ViewHolder mViewHolder;
		class ViewHolder{
			TextView tv_name;
			TextView tv_date;
			TextView tv_jg;
			ImageView img_sex;
		}
		
		public SearchAdapter(Context context, List<ChildrenInfo> childrenInfoList) {
			this.mContext = context;
			this.childrenInfoList = childrenInfoList;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty.
			return (childrenInfoList != null) ? (childrenInfoList.size()) : 0;
		}

		@Override
		public ChildrenInfo getItem(int position) {
			return childrenInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated once and its child views cached in a holder; a recycled row
			// reuses the cached holder.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_children_list_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				mViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				mViewHolder.tv_jg = (TextView) convertView.findViewById(R.id.tv_jg);
				mViewHolder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			ChildrenInfo childrenInfo = getItem(position);
			mViewHolder.tv_name.setText(childrenInfo.getChild_name());
			mViewHolder.tv_date.setText("出生日期：" + childrenInfo.getChild_birth_date());
			mViewHolder.tv_jg.setText(childrenInfo.getStation_name());
			// Every branch sets both the icon and the visibility, so a recycled row never keeps
			// the previous child's icon. Any value other than 男 or 女, including null, shows the
			// unknown icon.
			if ("男".equals(childrenInfo.getChild_sex())) {
				mViewHolder.img_sex.setVisibility(View.VISIBLE);
				mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_boy);
			} else if ("女".equals(childrenInfo.getChild_sex())){
				mViewHolder.img_sex.setVisibility(View.VISIBLE);
				mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_girl);
			} else {
				mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_unknown);
				mViewHolder.img_sex.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
}
