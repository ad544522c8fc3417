/*
 * Binds BatchChildInfo entries to list rows that show the child's name, birth date, station name
 * and a sex icon. setDataSource only swaps the list reference and does not notify the view, so the
 * caller must request the refresh. getView reuses recycled row views through a ViewHolder stored
 * in the view's tag.
 */
package com.veldanix.nbjzl.ui.children.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.batch.model.BatchChildInfo;

import java.util.List;

public class ChildrenAdapter extends BaseAdapter {

    private Context mContext;

    private ViewHolder mViewHolder;

    private List<BatchChildInfo> batchChildInfoList;
    public ChildrenAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataSource(List<BatchChildInfo> batchChildInfoList){
        this.batchChildInfoList = batchChildInfoList;
    }


    @Override
    public int getCount() {
        // Before any data source is set, the list shows zero rows.
        return batchChildInfoList!=null?batchChildInfoList.size():0;
    }

    @Override
    public BatchChildInfo getItem(int position) {
        return batchChildInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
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

            // getItem reads the list directly, so it is only valid for positions below getCount.
            final BatchChildInfo childrenInfo = getItem(position);

        mViewHolder.tv_name.setText(childrenInfo.getChild_name());
        // The birth date gets a fixed label prefix; the station name is shown as given.
        mViewHolder.tv_date.setText("出生日期：" + childrenInfo.getChild_birth_date());
        mViewHolder.tv_jg.setText(childrenInfo.getStation_name());

        // "男" shows the boy icon and "女" the girl icon, and any other value, null included, shows
        // the unknown icon. Every branch makes the icon visible, so a recycled row is always left
        // showing one.
        if ("男".equals(childrenInfo.getChild_sex())) {
            mViewHolder.img_sex.setVisibility(View.VISIBLE);
            mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_boy);
        } else if ("女".equals(childrenInfo.getChild_sex())) {
            mViewHolder.img_sex.setVisibility(View.VISIBLE);
            mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_girl);
        } else {
            mViewHolder.img_sex.setBackgroundResource(R.drawable.list_icon_unknown);
            mViewHolder.img_sex.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView img_sex;
        TextView tv_name,tv_date,tv_jg;

    }


}
