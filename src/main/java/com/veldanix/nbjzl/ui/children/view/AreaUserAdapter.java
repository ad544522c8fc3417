/*
 * List adapter that shows user names with checkboxes whose states live in the static,
 * position-keyed map ischeck, which every instance shares and other code can read or replace
 * through getIscheck and setIscheck. The constructor creates a fresh map with each position false,
 * setData adds false entries for positions not yet present, and getView reads the map for each
 * row. A check state belongs to a row position, not to a UserInfo object.
 */
package com.veldanix.nbjzl.ui.children.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;

public class AreaUserAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserInfo> mUserInfos;
    private ViewHolder mViewHolder;

    /**
     * Replaces the list; ischeck keeps its entries, and positions new to it start unchecked.
     */
    public void setData(List<UserInfo> users) {
        this.mUserInfos = users;
        for (int i = 0; users != null && i < users.size(); i++) {
            if (!getIscheck().containsKey(i)) {
                getIscheck().put(i, false);
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    public AreaUserAdapter(Context context, List<UserInfo> users) {
        this.mContext = context;
        this.mUserInfos = users;
        ischeck = new HashMap<Integer, Boolean>();
        // Unlike setData, the constructor reads the list's size without a null check, so it needs
        // a non-null list.
        for (int i = 0; i < mUserInfos.size(); i++) {
            getIscheck().put(i, false);
        }
    }


    @Override
    public int getCount() {
        return mUserInfos == null ? 0 : mUserInfos.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the UserInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_user_listview_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.check = (CheckBox) convertView.findViewById(R.id.user_checked);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_area_user);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so that a recycled row shows this position's state rather than the
        // state of the row it last displayed.
        mViewHolder.check.setChecked(getIscheck().get(position));
        mViewHolder.name.setText(mUserInfos.get(position).getUser_name());
        return convertView;
    }

    public class ViewHolder {
        public CheckBox check;
        TextView name;
    }

    /**
     * Static, so creating a new adapter discards every check state recorded by an earlier one.
     */
    public static HashMap<Integer, Boolean> ischeck;

    public static HashMap<Integer, Boolean> getIscheck() {
        return ischeck;
    }

    public static void setIscheck(HashMap<Integer, Boolean> ischeck) {
        AreaUserAdapter.ischeck = ischeck;
    }
}
