/*
 * Adapter that lists SureryInfo items with their system_name and a fixed marker when an answer
 * exists. It reuses rows through a ViewHolder stored in the view tag.
 */
package com.veldanix.nbjzl.ui.survey.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;

import java.util.List;

/**
 * Rows of one survey's items: the item name, marked when it has an answer.
 */
public class SatisfactionSureryTableAdapter extends BaseAdapter {

	private Context mContext;
	private List<SureryInfo> mSureryInfos;

	public SatisfactionSureryTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
	 */
	public void setData(List<SureryInfo> sureryInfos) {
		mSureryInfos = sureryInfos;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return mSureryInfos == null ? 0 : mSureryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSureryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Lookups run once per new row; reused rows fetch their holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_surery_tablelist_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.surery_tablename);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SureryInfo sureryInfo = mSureryInfos.get(position);
		viewHolder.name.setText(sureryInfo.getSystem_name());
		// Set on every call, so a recycled row that was marked loses the mark when its new item
		// has no answer, whether null or empty.
		viewHolder.state.setText(TextUtils.isEmpty(sureryInfo.getAnswer()) ? "" : "已填写");
		return convertView;
	}

	/**
	 * Caches the two text views of one row.
	 */
	class ViewHolder {
		TextView name;
		TextView state;
	}
}
