/*
 * Lists surveys one per row, showing each SureryInfo's title along with its creating unit, survey
 * scope and creation date behind fixed Chinese labels; setData supplies the list, and a null list
 * counts as empty.
 */
package com.veldanix.nbjzl.ui.survey.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;

import java.util.List;

public class SatisfactionSureryAdapter extends BaseAdapter {

    private Context mContext;
    private List<SureryInfo> mSureryInfos;
    private ViewHolder mViewHolder;

    public SatisfactionSureryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SureryInfo> sureryInfos) {
        mSureryInfos = sureryInfos;
    }

    @Override
    public int getCount() {
        return mSureryInfos == null ? 0 : mSureryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SureryInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept in its tag; recycled rows reuse that
        // holder, and all four texts are rewritten below, so no stale text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_surery_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.name = (TextView) convertView.findViewById(R.id.surery_location);
            mViewHolder.batch = (TextView) convertView.findViewById(R.id.surery_list);
            mViewHolder.range = (TextView) convertView.findViewById(R.id.surery_range);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.surery_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The title goes into the view held as name, while batch, range and time receive the
        // creating unit, the scope and the date lines respectively.
        mViewHolder.name.setText(mSureryInfos.get(position).getSurvey_title());
        mViewHolder.batch.setText("创建单位："
                + mSureryInfos.get(position).getCreate_user_area());
        mViewHolder.range.setText("调查范围："
                + mSureryInfos.get(position).getSurvey_unit());
        mViewHolder.time.setText("创建调查日期："
                + mSureryInfos.get(position).getSurvey_date());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView batch;
        TextView range;
        TextView time;
    }
}
