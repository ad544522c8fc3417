package com.veldanix.nbjzl.ui.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;

import java.util.HashMap;
import java.util.List;

public class EditBatchAdapter extends BaseAdapter{
	private List<BatchInfo> mBatchInfos;
	private Context mContext;
	private ViewHolder mViewHolder;
	//用来存放CheckBox的选中状态，true为选中,false为没有选中
	public static HashMap<Integer,Boolean> ischeck;
	
	@SuppressLint("UseSparseArrays")
	public EditBatchAdapter(Context mContext,List<BatchInfo> mBatchInfos) {

		this.mContext = mContext;
		this.mBatchInfos = mBatchInfos;
		
		ischeck = new HashMap<Integer, Boolean>();

		for(int i=0; i < mBatchInfos.size(); i++){
			getIscheck().put(i, false);
		}
	}
	
	public void setData(List<BatchInfo> mBatchInfos){
		this.mBatchInfos = mBatchInfos;
		//新增的位置默认为未选中
		for(int i=0; mBatchInfos != null && i < mBatchInfos.size(); i++){
			if(!getIscheck().containsKey(i)){
				getIscheck().put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		
		return mBatchInfos == null ? 0 : mBatchInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.editbatch_listview_item, null);
			
			mViewHolder = new ViewHolder();
			mViewHolder.check = (CheckBox) convertView.findViewById(R.id.edit_checked);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.batch_location);
			mViewHolder.batch = (TextView) convertView.findViewById(R.id.batch_list);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.batch_time);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置选中状态
		mViewHolder.check.setChecked(getIscheck().get(position));
		
		mViewHolder.name.setText(mBatchInfos.get(position).getUnit_name());
		mViewHolder.batch.setText(mBatchInfos.get(position).getBatch_name());
		mViewHolder.time.setText(mBatchInfos.get(position).getCreate_date());

		return convertView;
	}
	
	public static HashMap<Integer,Boolean> getIscheck() {
		return ischeck;
	}

	public static void setIscheck(HashMap<Integer,Boolean> ischeck) {
		EditBatchAdapter.ischeck = ischeck;
	}

	public class ViewHolder {
		TextView name;
		TextView batch;
		TextView time;
		public CheckBox check;
	}
}
