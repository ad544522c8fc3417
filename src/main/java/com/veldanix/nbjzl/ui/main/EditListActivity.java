/*
 * Lets the user tick batches from a list handed over by the launching screen and delete the ticked
 * ones. Tick state is kept in two places that must stay in step. The adapter's static
 * position-to-boolean map drives the check boxes. selectlist and checkNum drive the delete request
 * and the button states. Every tick change ends in dataChanged, which redraws the rows and sets
 * the delete button and select-all label by comparing checkNum with countNum. The delete request
 * goes through ChildrenLogic, and its outcome is handled in handleStateMessage.
 */
package com.veldanix.nbjzl.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.ui.main.view.EditBatchAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class EditListActivity extends BasicActivity {

    private TextView allChose;
    private TextView cancel;
    private ListView listView;
    private EditBatchAdapter batchAdapter;
    private TextView delete;
    private TextView nodata;
    /**
     * checkNum counts ticked rows and countNum is the list size taken once at start-up, so
     * dataChanged compares the two to tell whether all, some or none are ticked.
     */
    private int checkNum = 0;
    private int countNum = 0;
    /**
     * Comma-joined batch ids built when deletion is confirmed; it is reset only after a failed
     * delete, so a retry starts from an empty string.
     */
    private String pric = "";
    private ChildrenLogic childrenLogic;
    /**
     * True while the select-all label offers deselect-all, meaning the next tap on it clears every
     * tick.
     */
    private boolean isClik = false;
    private List<BatchInfo> batchInfoList = new ArrayList<BatchInfo>();
    public List<BatchInfo> selectlist = new ArrayList<BatchInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editbatch_list_layout);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        allChose = (TextView) findViewById(R.id.title_left);
        cancel = (TextView) findViewById(R.id.title_right);
        delete = (TextView) findViewById(R.id.tv_delete_view);
        listView = (ListView) findViewById(R.id.lv_bone_scan);
        nodata = (TextView) findViewById(R.id.empty_department_tv);
    }

    @SuppressLint("NewApi")
    private void initValues() {
        if (getIntent() != null) {
            // The adapter gets this same list object, so indices used by the click handlers and by
            // handleStateMessage match the rows shown.
            batchInfoList = (List<BatchInfo>) getIntent().getSerializableExtra("batchInfoList");
            countNum = batchInfoList.size();
        }
        nodata.setText("暂无批次列表");
        batchAdapter = new EditBatchAdapter(EditListActivity.this, batchInfoList);
        listView.setEmptyView(nodata);
        listView.setDividerHeight(0);
        listView.setAdapter(batchAdapter);
        dataChanged();
    }

    private void registerListener() {
        allChose.setOnClickListener(this);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag holds the adapter's holder. Toggling its check box first lets the
                // new state decide whether the row is counted in or out. The position indexes both
                // the static map and batchInfoList.
                EditBatchAdapter.ViewHolder holder = (EditBatchAdapter.ViewHolder) view.getTag();
                holder.check.toggle();
                EditBatchAdapter.getIscheck().put(position, holder.check.isChecked());
                if (holder.check.isChecked()) {
                    checkNum++;
                    selectlist.add(batchInfoList.get(position));
                } else {
                    checkNum--;
                    selectlist.remove(batchInfoList.get(position));
                }
                dataChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                // With an empty list, tapping the label does nothing.
                if (batchInfoList != null && batchInfoList.size() != 0) {
                    if (!isClik) {
                        isClik = true;
                        allChose.setText("全不选");
                        // Cleared first so rows already ticked by hand are not added a second
                        // time.
                        selectlist.clear();
                        for (int i = 0; i < batchInfoList.size(); i++) {
                            EditBatchAdapter.getIscheck().put(i, true);
                            selectlist.add(batchInfoList.get(i));
                        }
                        checkNum = batchInfoList.size();
                        dataChanged();
                    } else {
                        isClik = false;
                        allChose.setText("全选");
                        // Only rows that are currently ticked decrement checkNum, so it ends at
                        // zero after this loop.
                        for (int i = 0; i < batchInfoList.size(); i++) {
                            if (EditBatchAdapter.getIscheck().get(i)) {
                                EditBatchAdapter.getIscheck().put(i, false);
                                checkNum--;
                                selectlist.remove(batchInfoList.get(i));
                            }

                        }
                        dataChanged();
                    }

                }
                break;
            case R.id.title_right:
                finish();
                break;
            case R.id.tv_delete_view:
                showPointDialog("确定要删除已选择的批次？");
                break;
        }
    }

    private void showPointDialog(String title) {
        final Dialog pointDialog = new Dialog(EditListActivity.this, R.style.bottom_dialog);
        pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);

        TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
        TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);

        tv_error_title.setText(title);
        tvCancel.setText("取消");
        tvOk.setText("确认");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each id is prepended followed by a comma, and the last character is then cut
                // off. For ids 3 then 7 this gives "3,", then "7,3,", then "7,3", so the ids end
                // up in reverse order.
                for (int i = 0; i < selectlist.size(); i++) {
                    pric = selectlist.get(i).getBatch_id() + "," + pric;
                }
                pric = pric.subSequence(0, pric.length() - 1).toString();
                showProgress("正在删除，请稍后");
                childrenLogic.delBatch(pric);
                pointDialog.dismiss();
            }
        });

        pointDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initLogics() {
        // The handler registered here is how the delete result reaches handleStateMessage.
        childrenLogic = new ChildrenLogic();
        childrenLogic.addHandler(getHandler());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.DEL_BATCH_URL_ACTION_SUCCESS://批次删除成功
                // Removes the deleted batches from the list by equality. It then clears the ticks
                // for the remaining positions and closes the screen.
                batchInfoList.removeAll(selectlist);
                isClik = false;
                allChose.setText("全选");
                if (batchInfoList != null && batchInfoList.size() > 0) {
                    for (int i = 0; i < batchInfoList.size(); i++) {
                        if (EditBatchAdapter.getIscheck().get(i)) {
                            EditBatchAdapter.getIscheck().put(i, false);
                        }
                    }
                }
                checkNum = 0;
                dataChanged();
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                finish();
                break;

            case Constants.DEL_BATCH_URL_ACTION_FAILURE: //删除批次失败
                // Clearing pric keeps the next confirm from prepending new ids to the ones that
                // already failed.
                pric = "";
                String error = "操作失败";
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                showToast(error);
                break;

            default:
                break;
        }
    }

    /**
     * Redraws the rows, then chooses one of three states from checkNum. If all rows are ticked and
     * countNum > 0, delete is enabled and the label flips to deselect-all. If only some are
     * ticked, delete is enabled and the label offers select-all. If none are ticked, delete is
     * disabled and uses another icon and text colour. In each state isClik is set to match the
     * label.
     */
    private void dataChanged() {
        batchAdapter.notifyDataSetChanged();
        if (checkNum == countNum && countNum > 0) {
            Drawable nav_up = getResources().getDrawable(R.drawable.delete_normal);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            delete.setCompoundDrawables(null, nav_up, null, null);
            delete.setEnabled(true);
            allChose.setText("全不选");
            isClik = true;
            delete.setTextColor(getResources().getColor(R.color.white));
        } else if (checkNum > 0 && checkNum < countNum) {
            Drawable nav_up = getResources().getDrawable(R.drawable.delete_normal);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            delete.setCompoundDrawables(null, nav_up, null, null);
            delete.setEnabled(true);
            allChose.setText("全选");
            isClik = false;
            delete.setTextColor(getResources().getColor(R.color.white));
        } else {
            Drawable nav_up = getResources().getDrawable(R.drawable.delete);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            delete.setCompoundDrawables(null, nav_up, null, null);
            delete.setEnabled(false);
            allChose.setText("全选");
            isClik = false;
            delete.setTextColor(getResources().getColor(R.color.hwhite));
        }

    }
}
