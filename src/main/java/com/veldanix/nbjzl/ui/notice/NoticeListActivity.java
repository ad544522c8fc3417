/*
 * Shows the notice board: initValues asks NoticeLogic for notices, and the result comes back as a
 * handler message to handleStateMessage. That method stores the list in noticeInfoList, which the
 * inner NoticeAdapter reads directly. Tapping a row opens NoticeDetailActivity with that notice,
 * and an unread notice is first marked read on the server and locally. A failed load shows an
 * error text, and a click on loading_view sends the request again.
 */
package com.veldanix.nbjzl.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.notice.logic.NoticeLogic;
import com.veldanix.nbjzl.logic.notice.model.NoticeInfo;
import com.veldanix.nbjzl.utils.Constants;

import java.util.List;

public class NoticeListActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private NoticeAdapter noticeAdapter;
    private NoticeLogic noticeLogic;
    private List<NoticeInfo> noticeInfoList;
    private TextView empty_department_tv;

    @Override
    protected void initLogics() {
        // Registering the activity handler routes NoticeLogic results to handleStateMessage, and
        // noticeLogic must exist before initValues calls requestData.
        noticeLogic=new NoticeLogic();
        noticeLogic.addHandler(getHandler());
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
        empty_department_tv = (TextView) findViewById(R.id.empty_department_tv);
    }

    private void initValues() {
        setTitleBar(true, "公告栏", false);
        findViewById(R.id.img_bg).setVisibility(View.VISIBLE);
        noticeAdapter = new NoticeAdapter();
        empty_department_tv.setText("暂无公告信息");
        // The empty view stays visible while getCount returns 0, which includes the time before
        // the first response, when noticeInfoList is still null.
        listView.setEmptyView(empty_department_tv);
        listView.setAdapter(noticeAdapter);
        requestData();
    }

    private void registerListener() {
        listView.setOnItemClickListener(this);
    }

    private void requestData() {
        noticeLogic.getNotice();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.title_right_btn :
                finish();
                break ;
            // A click on loading_view sends the notice request again, the same way initValues
            // does.
            case R.id.loading_view:
                requestData();
                break ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.GET_NOTICE_URL_ACTION_SUCCESS:
                onLoadingSuccess();
                // The list must be assigned before notifyDataSetChanged, because the adapter reads
                // noticeInfoList itself rather than holding its own copy.
                noticeInfoList = (List<NoticeInfo>) msg.obj;
                noticeAdapter.notifyDataSetChanged();
                break;
            case Constants.GET_NOTICE_URL_ACTION_FAILURE:
                // The default text is used only when the failure message carries no object, and
                // otherwise that object's toString is shown.
                String errorDesc = "获取数据失败";
                if (msg.obj != null) {
                    errorDesc = msg.obj.toString();
                }
                onLoadingFailure(errorDesc);
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeInfo noticeInfo=noticeInfoList.get(position);
        // Only a notice whose is_read is "0" is reported through readNotice. Setting the local
        // flag to "1" hides its red dot at once without a refetch, and a second tap skips the
        // call.
        if ("0".equals(noticeInfoList.get(position).getIs_read())){
            noticeLogic.readNotice(noticeInfo.getBbs_id());
            noticeInfoList.get(position).setIs_read("1");
            noticeAdapter.notifyDataSetChanged();
        }
        Intent intent=new Intent(this,NoticeDetailActivity.class);
        // The tapped notice travels as an intent extra under the key "NoticeInfo".
        intent.putExtra("NoticeInfo",noticeInfo);
        startActivity(intent);

    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before any data arrives.
            return noticeInfoList != null ? noticeInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // New row views are inflated once and their child views are cached in a ViewHolder
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(NoticeListActivity.this).inflate(R.layout.activity_notice_list_item, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img_red);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(noticeInfoList.get(position).getTitle());
            viewHolder.date.setText(noticeInfoList.get(position).getFbdate());
            // Both branches set the visibility because recycled rows keep their old state. An
            // unread notice ("0") shows the dot, and any other value uses INVISIBLE, which keeps
            // the layout space.
            if ("0".equals(noticeInfoList.get(position).getIs_read())){
                viewHolder.img.setVisibility(View.VISIBLE);
            }else {
                viewHolder.img.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
            TextView date;
        }
    }



}
