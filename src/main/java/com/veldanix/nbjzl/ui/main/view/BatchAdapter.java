package com.veldanix.nbjzl.ui.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;

import java.util.List;

public class BatchAdapter extends BaseAdapter{
	private List<BatchInfo> mBatchInfos;
	private Context mContext;
	private ViewHolder mViewHolder;
	


	public BatchAdapter(Context mContext) {

		this.mContext = mContext;
	}
	
	public void setData(List<BatchInfo> mBatchInfos){
		this.mBatchInfos = mBatchInfos;
	}

	@Override
	public int getCount() {
		
		return mBatchInfos == null ? 0 : mBatchInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.batch_listview_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.name = (TextView) convertView.findViewById(R.id.batch_location);
			mViewHolder.batch = (TextView) convertView.findViewById(R.id.batch_list);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.batch_time);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}	
		mViewHolder.name.setText(mBatchInfos.get(position).getUnit_name());
		mViewHolder.batch.setText(mBatchInfos.get(position).getBatch_name());
		mViewHolder.time.setText(mBatchInfos.get(position).getCreate_date());

		return convertView;
	}
	
	class ViewHolder {
		TextView name;
		TextView batch;
		TextView time;
	}
}
