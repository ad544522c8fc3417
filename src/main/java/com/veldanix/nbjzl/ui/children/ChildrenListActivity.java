/*
 * Lists the children in the batch named by the batch_id extra, reloading through batchLogic on
 * every resume and every new intent. Tapping a row opens either a manual-input screen or
 * ChildDetailActivity, depending on the child's type code. The title bar's right button opens a
 * popup for scanning, condition query or manual entry. A scan result returns in onActivityResult
 * and is searched through childrenLogic. The search result then leads to a not-found dialog, the
 * detail screen for a single match, or a result list for several matches. Both logics report back
 * through handleStateMessage, dispatched on msg.what.
 */
package com.veldanix.nbjzl.ui.children;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.batch.logic.BatchLogic;
import com.veldanix.nbjzl.logic.batch.model.BatchChildInfo;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.children.model.ChildrenInfo;
import com.veldanix.nbjzl.ui.children.view.ChildrenAdapter;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.Utility;
import com.veldanix.nbjzl.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.List;

public class ChildrenListActivity extends BasicActivity {

    private BatchLogic batchLogic;
    private ChildrenLogic childrenLogic;
    private ListView listView;
    /**
     * Row clicks index this list by position, so it must be the same list the adapter shows. The
     * success handler sets both together.
     */
    private List<BatchChildInfo> batchChildInfoList;
    private String batch_id;
    private ChildrenAdapter childrenAdapter;
    private TextView tv_count;
    private TextView empty_department_tv;
    /**
     * The most recent search result, used only inside the search-success case.
     */
    private List<ChildrenInfo> childInfoList;
    /**
     * Built lazily on the first showPopupWindow call and reused afterwards.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initLogics() {
        batchLogic = new BatchLogic();
        batchLogic.addHandler(getHandler());
        childrenLogic = new ChildrenLogic();
        childrenLogic.addHandler(getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_list_layout);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_bone_scan);
        tv_count = (TextView) findViewById(R.id.tv_children_count);
        empty_department_tv = (TextView) findViewById(R.id.empty_department_tv);
    }

    private void initValues() {
        // Passed on to every screen this activity starts.
        batch_id = getIntent().getStringExtra("batch_id");
        String titleString = getIntent().getStringExtra("title");
        setTitleBar(true, "儿童列表", true);
        childrenAdapter = new ChildrenAdapter(this);
        // ListView shows this view by itself whenever the adapter reports no rows.
        listView.setEmptyView(empty_department_tv);
        listView.setAdapter(childrenAdapter);
    }

    private void registerListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The constant is compared first, so a null type falls through without an
                // exception. "1002" opens ManualnputInfoActivity with type "1" and the child code.
                // "1001" opens ChildDetailActivity with hasInBatch true, so that screen comes back
                // here. Any other value does nothing.
                if ("1002".equals(batchChildInfoList.get(position).getChild_type())) {
                    Intent intent = new Intent(ChildrenListActivity.this, ManualnputInfoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("childcode", batchChildInfoList.get(position).getChild_code());
                    intent.putExtra("batch_id", batch_id);
                    startActivity(intent);
                } else if ("1001".equals(batchChildInfoList.get(position).getChild_type())) {
                    Intent intent = new Intent(ChildrenListActivity.this, ChildDetailActivity.class);
                    intent.putExtra("child_code", batchChildInfoList.get(position).getChild_code());
                    intent.putExtra("batch_id", batch_id);
                    intent.putExtra("hasInBatch", true);
                    startActivity(intent);
                }

            }
        });
    }

    private void requestData() {
        batchLogic.getBatchChild(batch_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn:
                showPopupWindow(rightBtn);
                break;
            // Tapping the loading view retries the batch request.
            case R.id.loading_view:
                requestData();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up children added in screens opened from here.
        super.onResume();
        requestData();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.GET_BATCH_CHILD_URL_ACTION_SUCCESS:
                onLoadingSuccess();
                batchChildInfoList = (List<BatchChildInfo>) msg.obj;
                // The adapter gets the very list object stored above, which keeps row positions
                // aligned with batchChildInfoList for item clicks.
                childrenAdapter.setDataSource(batchChildInfoList);
                childrenAdapter.notifyDataSetChanged();
                // For example, three entries show the count line with 3 and hide the empty text. A
                // null or empty list hides the count line and shows the empty text.
                if (batchChildInfoList != null && batchChildInfoList.size() > 0) {
                    tv_count.setVisibility(View.VISIBLE);
                    empty_department_tv.setVisibility(View.GONE);
                    tv_count.setText("当前批次已加入" + batchChildInfoList.size() + "个儿童");

                } else {
                    tv_count.setVisibility(View.GONE);
                    empty_department_tv.setVisibility(View.VISIBLE);
                }

                break;

            case Constants.GET_BATCH_CHILD_URL_ACTION_FAILURE:
                String error = "获取数据失败";
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                onLoadingFailure(error);
                break;


            case Constants.SEARCH_CHILD_LIST_URL_ACTION_SUCCESS:
                onLoadingSuccess();

                childInfoList = (List<ChildrenInfo>) msg.obj;
                // A null list does nothing beyond onLoadingSuccess.
                if (childInfoList != null) {
                    if (childInfoList.size() == 0) {
                        showDialog("查无此人");
                    } else if (childInfoList.size() == 1) {

                        ChildrenInfo childrenInfo = childInfoList.get(0);
                        String childBatch_id = childrenInfo.getBatch_id();
                        boolean isInBatch = false;
                        // The child's batch_id holds batch ids joined by '@', and an exact segment
                        // match marks the child as already in this batch. For example, "A@B"
                        // splits into ["A","B"] and matches batch_id "B" but not "C". A null or
                        // empty value leaves isInBatch false.
                        if (!TextUtils.isEmpty(childBatch_id)) {
                            String[] split = childBatch_id.split("@");
                            for (int i = 0; i < split.length; i++) {
                                if (split[i].equals(batch_id)) {
                                    isInBatch = true;
                                    break;
                                }
                            }
                        }

                        Intent intent = new Intent(this, ChildDetailActivity.class);
                        intent.putExtra("child_code", childInfoList.get(0).getChild_code());
                        intent.putExtra("batch_id", batch_id);
                        // This controls whether the detail screen's back action returns to this
                        // list.
                        intent.putExtra("hasInBatch", isInBatch);
                        startActivity(intent);
                    } else if (childInfoList.size() > 1) {
                        Intent intent = new Intent(this, SearchChildrenResultListActivity.class);
                        // The cast lets the list go in as a Serializable extra. This works only if
                        // the runtime list and its ChildrenInfo elements are serializable.
                        intent.putExtra("childInfoList", (Serializable) childInfoList);
                        intent.putExtra("batch_id", batch_id);
                        startActivity(intent);
                    }

                }
                break;

            case Constants.SEARCH_CHILD_LIST_URL_ACTION_FAILURE:
                // error was declared in the earlier case, and a switch shares one scope. It must
                // still be assigned here because that case's initializer does not run on this
                // path.
                error = "获取数据失败";
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                onLoadingFailure(error);
                break;
        }
    }

    /**
     * Builds a two-button dialog. Cancel only dismisses it. The other button dismisses it, opens
     * manual input with type "0", and finishes this list.
     */
    private void showDialog(String title) {
        final Dialog pointDialog = new Dialog(this, R.style.bottom_dialog);
        pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);

        TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
        TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);
        tv_error_title.setText(title);
        tvCancel.setText("取消");
        tvOk.setText("手动输入");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
                Intent intent = new Intent(ChildrenListActivity.this, ManualnputInfoActivity.class);
                intent.putExtra("batch_id", batch_id);
                intent.putExtra("type", "0");
                startActivity(intent);
                finish();
            }
        });
        pointDialog.show();
    }

    @SuppressLint("InflateParams")
    private void showPopupWindow(View v) {
        // The listeners are created only once. They use the popupWindow field, which is assigned
        // below before any click can reach them.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popup_window_children, null);
            TextView tv_sm = (TextView) view.findViewById(R.id.tv_sm);
            TextView tv_cx = (TextView) view.findViewById(R.id.tv_cx);
            TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_sm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChildrenListActivity.this, CaptureActivity.class);
                    // The request code is 1, but onActivityResult does not check it.
                    startActivityForResult(intent, 1);
                    popupWindow.dismiss();
                }
            });
            tv_cx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChildrenListActivity.this, ConditionQueryActivity.class);
                    intent.putExtra("batch_id", batch_id);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChildrenListActivity.this, ManualnputInfoActivity.class);
                    intent.putExtra("batch_id", batch_id);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true); // 获取焦点
        // An outside-touchable popup with a non-null background drawable closes when the user
        // touches outside it.
        popupWindow.setOutsideTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels; // 屏幕宽度（像素）
        int viewWidth = Utility.getViewWidth(v);
        int popWith = (widthPixels - viewWidth) / 4;
        int dp2px = Utility.dp2px(this, 5);
        // Drops the popup below the anchor, shifted 20 pixels to the left.
        popupWindow.showAsDropDown(v, -20, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");

            showProgress("正在查询，请等待...");
            childrenLogic.searchChildList(result, "", "", "", "", "1001");

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestData();
    }
}
