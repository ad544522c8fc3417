/*
 * Lists vaccines, each row holding one sub-row per dose from getChild_vaccine_list that shows the
 * dose number, time and optional remark. Tapping a dose's count area hands that ChildVaccineInfo
 * to the registered VaccineOnClickListener. A caller supplies the records with setDataSource,
 * refreshes the view and registers the listener; the adapter only renders and forwards taps.
 */
package com.veldanix.nbjzl.ui.children.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.vaccine.model.VaccineInfo;

import java.util.List;

public class JzInfoAdapter extends BaseAdapter{

	private List<VaccineInfo> vaccineInfoList;

	private Context mContext;

    private VaccineOnClickListener vaccineOnClickListener;


    public JzInfoAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public void setDataSource(List<VaccineInfo> vaccineInfoList){
		this.vaccineInfoList = vaccineInfoList;
	}

    public void setVaccineOnClickListener(VaccineOnClickListener vaccineOnClickListener){
        this.vaccineOnClickListener = vaccineOnClickListener;
    }

	@Override
	public int getCount() {
		return vaccineInfoList!=null?vaccineInfoList.size():0;
	}

	@Override
	public VaccineInfo getItem(int position) {
		return vaccineInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_children_jzinfo_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tv_vaccine_name = (TextView) convertView.findViewById(R.id.tv_vaccine_name);
			mViewHolder.ll_container_view = (LinearLayout) convertView.findViewById(R.id.ll_container_view);
            mViewHolder.view_land = convertView.findViewById(R.id.view_land);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

        // Only the last row hides the view_land separator; with 3 vaccines, position 2 hides it
        // and positions 0 and 1 show it.
        if(position == vaccineInfoList.size()-1){
            mViewHolder.view_land.setVisibility(View.GONE);
        }else{
            mViewHolder.view_land.setVisibility(View.VISIBLE);
        }

		VaccineInfo vaccineInfo = getItem(position);

        mViewHolder.tv_vaccine_name.setText(vaccineInfo.getVaccine_name());

        List<VaccineInfo.ChildVaccineInfo> childVaccineInfoList = getItem(position).getChild_vaccine_list();

        // A recycled row still holds the previous vaccine's dose rows, so they are cleared before
        // this vaccine's doses are added.
        mViewHolder.ll_container_view.removeAllViews();
        // The dose list is iterated directly and must be non-null.
        for(VaccineInfo.ChildVaccineInfo childVaccineInfo: childVaccineInfoList){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_children_jzinfo_list_sub_item, null);
            TextView vaccineCount = (TextView) itemView.findViewById(R.id.tv_vaccine_count);
            TextView vaccineDate = (TextView) itemView.findViewById(R.id.tv_vaccine_date);

            LinearLayout ll_count_view = (LinearLayout) itemView.findViewById(R.id.ll_count_view);
            LinearLayout ll_remark_view = (LinearLayout) itemView.findViewById(R.id.ll_remark_view);
            TextView tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);

            // Copies the parent vaccine's name and code onto every dose, because the click
            // listener receives only the dose; this changes the data objects on every bind.
            childVaccineInfo.setVaccine_name(vaccineInfo.getVaccine_name());
            childVaccineInfo.setVaccine_code(vaccineInfo.getVaccine_code());
            // Dose count 2, for example, reads "第2剂次注射".
            vaccineCount.setText("第" + childVaccineInfo.getVaccine_count() + "剂次注射");
            vaccineDate.setText(childVaccineInfo.getVaccine_time());

            // The remark block is shown only for a non-empty remark and is hidden when the remark
            // is null or empty.
            if(!TextUtils.isEmpty(childVaccineInfo.getRemark())){
                ll_remark_view.setVisibility(View.VISIBLE);
                tv_remark.setText(childVaccineInfo.getRemark());
            }else{
                ll_remark_view.setVisibility(View.GONE);
            }

            ll_count_view.setTag(childVaccineInfo);
            ll_count_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VaccineInfo.ChildVaccineInfo info = (VaccineInfo.ChildVaccineInfo) view.getTag();
                    // Called without a null check, so setVaccineOnClickListener must be called
                    // before any dose is tapped.
                    vaccineOnClickListener.vaccineOnclick(info);
                }
            });

            mViewHolder.ll_container_view.addView(itemView);
        }



		
		return convertView;
	}
	
	private ViewHolder mViewHolder;
	
	class ViewHolder {
		TextView tv_vaccine_name;
		LinearLayout ll_container_view;
        View view_land;
	}

    /**
     * Implemented by the fragment, which opens a remark dialog for the tapped dose.
     */
    public interface  VaccineOnClickListener{
        void vaccineOnclick(VaccineInfo.ChildVaccineInfo info);
    }

}
