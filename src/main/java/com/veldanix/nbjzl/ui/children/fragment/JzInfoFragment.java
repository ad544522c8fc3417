/*
 * Shows a child's vaccination records in a ListView and their free-text remarks in the list
 * footer, and lets the user add or edit both kinds of remark through dialogs. The host
 * ChildDetailActivity's vaccineLogic does every fetch and submission, and results come back
 * through the public loadingSuccess, loadingFailure and remarkSuccess methods. loadingSuccess
 * splits the incoming list, giving the records to JzInfoAdapter and building footer rows from the
 * remarks. A confirmed dialog calls remarkChild, and remarkSuccess then reloads the whole list.
 * onActivityCreated must run first, because every other method uses the views, adapter and
 * activity it sets up.
 */
package com.veldanix.nbjzl.ui.children.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicFragment;
import com.veldanix.nbjzl.logic.vaccine.model.VaccineInfo;
import com.veldanix.nbjzl.ui.children.ChildDetailActivity;
import com.veldanix.nbjzl.ui.children.view.JzInfoAdapter;
import com.veldanix.nbjzl.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class JzInfoFragment extends BasicFragment implements AdapterView.OnItemClickListener, JzInfoAdapter.VaccineOnClickListener {
    private ListView listView;

    private JzInfoAdapter jzInfoAdapter;

    private ChildDetailActivity activity;

    /**
     * Last non-null list given to loadingSuccess; while it holds any items, requestData does not
     * fetch again.
     */
    private List<VaccineInfo> vaccineInfoList;

    /**
     * Cleared and refilled on every loadingSuccess rather than replaced, so the adapter, which
     * keeps a reference to vaccineJzList, sees the new contents.
     */
    private List<VaccineInfo> vaccineJzList = new ArrayList<VaccineInfo>();
    private List<VaccineInfo> vaccineRemarkList = new ArrayList<VaccineInfo>();

    private View fotterView;
    private LinearLayout ll_remark_container;

    private Button btn_add;

    /**
     * Stays null unless the activity reports hasInBatch when the fragment starts; remarkSuccess
     * later copies activity.batch_id either way.
     */
    private String batch_id;

    /**
     * Id of the footer remark being edited in the add dialog; null means the dialog creates a new
     * remark.
     */
    private String remarkId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_child_jz_info_layout, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a ChildDetailActivity, whose child_code, batch_id and
        // vaccineLogic are used throughout.
        activity = (ChildDetailActivity) mActivity;
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        listView = (ListView) mView.findViewById(R.id.list_view);
        // The footer is inflated without a parent; it holds the remark rows container and the add
        // button.
        fotterView = LayoutInflater.from(activity).inflate(R.layout.list_footer_view, null);
        ll_remark_container = (LinearLayout) fotterView.findViewById(R.id.ll_remark_container);
        btn_add = (Button) fotterView.findViewById(R.id.btn_add);
    }

    private void initValues() {
        jzInfoAdapter = new JzInfoAdapter(activity);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(fotterView);
        listView.setAdapter(jzInfoAdapter);

        if(activity.hasInBatch){
            batch_id = activity.batch_id;
        }
    }

    private void registerListener() {
        jzInfoAdapter.setVaccineOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    public void requestData() {
        // Fetches only when nothing has been loaded yet, so repeated calls after a successful load
        // do nothing; remarkSuccess reloads by calling vaccineLogic directly.
        if (vaccineInfoList == null || vaccineInfoList.size() == 0) {
            activity.vaccineLogic.getChildJzjlList(activity.child_code, batch_id);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                showAddVaccineDialog(null);
                break;
            // A tap on loading_view retries the fetch, still subject to the empty-list check in
            // requestData.
            case R.id.loading_view:
                requestData();
                break;
        }
    }

    private void showAddVaccineDialog(VaccineInfo info) {
        final Dialog pointDialog = new Dialog(activity, R.style.bottom_dialog);
        pointDialog.setContentView(R.layout.dialog_add_vaccine);
        final EditText ed_vaccine_name = (EditText) pointDialog.findViewById(R.id.ed_vaccine_name);
        final EditText ed_vaccine_date = (EditText) pointDialog.findViewById(R.id.ed_vaccine_date);
        TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) pointDialog.findViewById(R.id.tv_confirm);
        // Reset on every open, so adding a remark after editing one does not resend the earlier
        // id.
        remarkId = null;
        if (info != null) {
            remarkId = info.getRemark_id();
            if (!TextUtils.isEmpty(info.getBact_name()))
                ed_vaccine_name.setText(info.getBact_name());
            if (!TextUtils.isEmpty(info.getRemark()))
                ed_vaccine_date.setText(info.getRemark());
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String batchName = ed_vaccine_name.getText().toString().trim();
                String remark = ed_vaccine_date.getText().toString().trim();

                showProgress("正在提交备注,请稍等...");

                // Flag "1" is the is_remark value that loadingSuccess files into the footer, and
                // the vaccine code is null because such a remark belongs to no dose; the second
                // field's text is sent as the remark, and activity.batch_id is used rather than
                // the fragment's field.
                activity.vaccineLogic.remarkChild(activity.child_code, activity.batch_id, remarkId, null, batchName, "1", remark);
                pointDialog.dismiss();
            }
        });
        pointDialog.show();
    }

    public void loadingSuccess(List<VaccineInfo> vaccineInfoList) {
        onLoadingSuccess();
        // A null list still clears the loading state but leaves the previous records and footer
        // rows on screen.
        if (vaccineInfoList != null) {
            this.vaccineInfoList = vaccineInfoList;
            vaccineRemarkList.clear();
            vaccineJzList.clear();
            // is_remark "0": vaccination record, "1": free-text remark shown in the footer
            for (VaccineInfo vaccineInfo : vaccineInfoList) {
                // Items whose is_remark is neither "0" nor "1" are shown nowhere.
                if ("0".equals(vaccineInfo.getIs_remark())) {
                    vaccineJzList.add(vaccineInfo);
                } else if ("1".equals(vaccineInfo.getIs_remark())) {
                    vaccineRemarkList.add(vaccineInfo);
                }
            }
            jzInfoAdapter.setDataSource(vaccineJzList);
            jzInfoAdapter.notifyDataSetChanged();

            // Old rows are removed first so that each reload does not duplicate the footer.
            ll_remark_container.removeAllViews();
            for (VaccineInfo vaccineRemarkInfo : vaccineRemarkList) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.list_footer_view_sub_item, null);
                TextView tv_batch_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
                TextView tv_batch_date = (TextView) itemView.findViewById(R.id.tv_batch_date);
                // With bact_name "A" and remark "B" the row reads "A  B", with two spaces; without
                // a name it shows only the remark.
                if (!StringUtil.isNullOrEmpty(vaccineRemarkInfo.getBact_name()))
                    tv_batch_name.setText(vaccineRemarkInfo.getBact_name() + "  " + vaccineRemarkInfo.getRemark());
                else
                    tv_batch_name.setText(vaccineRemarkInfo.getRemark());

                // The tag carries the remark, so a tap reopens the add dialog in edit mode with
                // that remark's id and text.
                itemView.setTag(vaccineRemarkInfo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VaccineInfo info = (VaccineInfo) view.getTag();
                        showAddVaccineDialog(info);
                    }
                });

                ll_remark_container.addView(itemView);
            }
        }
    }


    public void loadingFailure(Message msg) {
        String errorVaccineMessage = "获取数据失败";
        // Text from msg.obj replaces the default message.
        if (msg.obj != null) {
            errorVaccineMessage = msg.obj.toString();
        }
        onLoadingFailure(errorVaccineMessage);
    }

    public void remarkSuccess() {
        // Syncs the field so later requestData calls use the same batch as the submitted remark.
        batch_id = activity.batch_id;

        showProgress("正在更新数据");
        // Reloads even though vaccineInfoList is already filled, which requestData would not do,
        // so the new remark appears.
        activity.vaccineLogic.getChildJzjlList(activity.child_code, activity.batch_id);
    }

    @SuppressLint("NewApi")
    @Override
    public void vaccineOnclick(final VaccineInfo.ChildVaccineInfo info) {
        @SuppressLint("InflateParams") View editTextView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_notice, null);
        final EditText editText = (EditText) editTextView.findViewById(R.id.ed_notice_name);
        TextView cancel = (TextView) editTextView.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) editTextView.findViewById(R.id.tv_confirm);
        // Pre-fills the dose's existing remark so that confirming edits it.
        editText.setText(info.getRemark());
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, 3).setView(editTextView).create();
        alertDialog.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String child_code = activity.child_code;
                String batchid = activity.batch_id;
                String remark_id = info.getRemark_id();
                String vaccine_code = info.getChild_vaccine_code();
                String vaccine_name = info.getVaccine_name();
                // Flag "0" marks a remark on a single dose; the name sent was copied onto the dose
                // by JzInfoAdapter.
                String flag = "0";
                String remark = editText.getText().toString().trim();

                alertDialog.dismiss();
                showProgress("正在提交备注,请稍等...");

                activity.vaccineLogic.remarkChild(child_code, batchid, remark_id, vaccine_code, vaccine_name, flag, remark);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }
}
