package com.veldanix.nbjzl.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.batch.logic.BatchLogic;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.ui.children.ChildrenListActivity;
import com.veldanix.nbjzl.ui.main.view.BatchAdapter;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.util.List;

public class SearchActivity extends BasicActivity {

    private EditText editText;
    private TextView cancel, nodata, searchResult;// 取消
    private ImageButton cancelSearch, search, cancelResult;// 清除搜索框
    private RelativeLayout resultlayout;
    private ListView searchResultListView;

    private BatchLogic batchLogic;
    private BatchAdapter batchAdapter;

    private List<BatchInfo> batchInfoList;

    private String tvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.ed_search);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        searchResult = (TextView) findViewById(R.id.search_result);
        nodata = (TextView) findViewById(R.id.empty_department_tv);
        cancelSearch = (ImageButton) findViewById(R.id.cancel);
        search = (ImageButton) findViewById(R.id.search_btn);
        cancelResult = (ImageButton) findViewById(R.id.cancel_result_btn);
        resultlayout = (RelativeLayout) findViewById(R.id.search_result_layout);

        searchResultListView = (ListView) findViewById(R.id.lv_bone_scan);

    }

    private void initValues() {
        onLoadingSuccess();
        batchAdapter = new BatchAdapter(this);
        searchResultListView.setAdapter(batchAdapter);
    }

    private void registerListener() {
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ChildrenListActivity.class);
                intent.putExtra("title", batchInfoList.get(position).getUnit_name());
                intent.putExtra("batch_id", batchInfoList.get(position).getBatch_id());
                startActivity(intent);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                tvSearch = StringUtil.trimInnerSpaceStr(editText.getText().toString());

                if (StringUtil.isNullOrEmpty(tvSearch)) {
                    cancelSearch.setVisibility(View.INVISIBLE);
                    resultlayout.setVisibility(View.GONE);
                }
                if (!StringUtil.isNullOrEmpty(tvSearch)) {
                    cancelSearch.setVisibility(View.VISIBLE);
                    batchLogic.getBatch(tvSearch);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        cancel.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        cancelResult.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.loading_view:
                if (!StringUtil.isNullOrEmpty(StringUtil.trimInnerSpaceStr(tvSearch))) {
                    cancelSearch.setVisibility(View.VISIBLE);
                    showProgress("正在查询，请稍等...");
                    batchLogic.getBatch(StringUtil.trimInnerSpaceStr(tvSearch));
                }
                break;
            case R.id.cancel:
                // 清除输入框里面的内容
                batchAdapter.setData(null);
                batchAdapter.notifyDataSetChanged();
                editText.setText("");
                tvSearch = StringUtil.trimInnerSpaceStr(editText.getText().toString());
                cancelSearch.setVisibility(View.INVISIBLE);
                resultlayout.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.search_btn:
                if (!StringUtil.isNullOrEmpty(StringUtil.trimInnerSpaceStr(tvSearch))) {
                    cancelSearch.setVisibility(View.VISIBLE);
                    // 显示进度条
                    showProgress("正在查询，请稍等...");
                    batchLogic.getBatch(StringUtil.trimInnerSpaceStr(tvSearch));
                } else {
                    showToast("请输入查询批次关键字！");
                }
                break;
            case R.id.cancel_result_btn:
                resultlayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.GET_BATCH_URL_ACTION_SUCCESS://查询批次成功
                onLoadingSuccess();
                batchInfoList = (List<BatchInfo>) msg.obj;
                if (batchInfoList != null && !StringUtil.isNullOrEmpty(tvSearch)) {
                    resultlayout.setVisibility(View.VISIBLE);
                    searchResult.setText("共找到" + batchInfoList.size() + "条相关内容");
                }
                // A reply that comes after the box was cleared shows no rows.
                batchAdapter.setData(StringUtil.isNullOrEmpty(tvSearch) ? null : batchInfoList);
                batchAdapter.notifyDataSetChanged();
                break;
            case Constants.GET_BATCH_URL_ACTION_FAILURE:
                String error = "获取数据失败";
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                onLoadingFailure(error);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        batchLogic = new BatchLogic();
        batchLogic.addHandler(getHandler());
    }

}
