/*
 * Adapter that shows one row per UserInfo, displaying only its area_name. It inflates a row only
 * when there is no recycled view to reuse.
 */
package com.veldanix.nbjzl.ui.children.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.user.model.UserInfo;

import java.util.List;

/**
 * Rows of areas to pick from, each showing area_name.
 */
public class CityAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserInfo> mUserInfos;

	public CityAdapter(Context context, List<UserInfo> userInfos) {
		mContext = context;
		mUserInfos = userInfos;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
	 */
	public void setDataSource(List<UserInfo> userInfos) {
		mUserInfos = userInfos;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows, so getItem and getView are never asked for a position.
		return mUserInfos == null ? 0 : mUserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates once per recycled view; the text is set below on every call so reused rows
			// show their new item.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_select_inoculation_point_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_point_name)).setText(mUserInfos.get(position).getArea_name());
		return convertView;
	}
}
