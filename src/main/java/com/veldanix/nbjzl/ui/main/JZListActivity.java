/*
 * This is the main batch screen. It loads the batch list through BatchLogic and shows it, fetching
 * again on every resume. It also shows an unread-notice badge from NoticeLogic and, when a
 * preference flag is set, an update description from UserLogic. All three logic objects report to
 * this activity's handler, and handleStateMessage updates the views by msg.what. Taps open the
 * children list of a batch, the edit/delete screen (which receives the current list), batch
 * creation, notices or search. A dimmed background with a sliding bottom panel offers sharing
 * through ShareSDK and logging out.
 */
package com.veldanix.nbjzl.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.batch.logic.BatchLogic;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.logic.notice.logic.NoticeLogic;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.logic.user.model.VersionInfo;
import com.veldanix.nbjzl.ui.children.AddBatchActivity;
import com.veldanix.nbjzl.ui.children.ChildrenListActivity;
import com.veldanix.nbjzl.ui.main.view.BatchAdapter;
import com.veldanix.nbjzl.ui.notice.NoticeListActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.SharedPreferencesDBUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接种率调查列表
 */
public class JZListActivity extends BasicActivity {

    private TextView edit; //编辑
    private TextView add; //添加
    private TextView title;
    private TextView nodata;
    private ListView listView;
    private Button back;
    private BatchAdapter batchAdapter;
    private RelativeLayout layout;
    private TextView version;
    private FrameLayout fl_notice_view;
    private TextView tv_noread_num;
    private RelativeLayout rl_notice_view;
    private View bgView;
    private RelativeLayout rlFolatBottomView;
    private Button btnFirst;
    private Button btnScend;
    /**
     * Set while the bottom panel is being dismissed, so further touches on the background don't
     * start another animation. It is cleared once the panel is hidden.
     */
    private boolean isTouch = false;
    private BatchLogic batchLogic; //批次模块获取数据
    private NoticeLogic noticeLogic; //通知逻辑类
    /**
     * Replaced by each successful fetch. Item clicks index into it, so it has to be the same list
     * the adapter shows.
     */
    private List<BatchInfo> batchInfoList = new ArrayList<BatchInfo>();
    private UserLogic userLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list_layout);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        edit = (TextView) findViewById(R.id.search_edit);
        add = (TextView) findViewById(R.id.title_rightbtn);
        title = (TextView) findViewById(R.id.tv_title_txt);
        back = (Button) findViewById(R.id.title_leftbtn);
        layout = (RelativeLayout) findViewById(R.id.search_view);
        listView = (ListView) findViewById(R.id.lv_bone_scan);
        nodata = (TextView) findViewById(R.id.empty_department_tv);
        version = (TextView) findViewById(R.id.tv_version);
        fl_notice_view = (FrameLayout) findViewById(R.id.fl_notice_view);
        tv_noread_num = (TextView) findViewById(R.id.tv_noread_num);
        rl_notice_view = (RelativeLayout) findViewById(R.id.rl_notice_view);
        bgView = findViewById(R.id.bg_view);
        rlFolatBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        btnFirst = (Button) findViewById(R.id.btn_first_item);
        btnScend = (Button) findViewById(R.id.btn_scend_item);
    }

    @SuppressLint("NewApi")
    private void initValues() {
        title.setText("接种率调查");
        nodata.setText("暂无批次列表");
        version.setText("版本" + AppDroid.getInstance().getVersionName() + "©Example Ltd.");
        batchAdapter = new BatchAdapter(this);
        listView.setEmptyView(nodata);
        listView.setDividerHeight(0);
        listView.setAdapter(batchAdapter);
        // batchLogic must already exist at this point, so initLogics has to have run before
        // initValues. The reply arrives as GET_BATCH_URL_ACTION_SUCCESS or
        // GET_BATCH_URL_ACTION_FAILURE.
        batchLogic.getBatch("");
    }

    private void registerListener() {
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        add.setOnClickListener(this);
        fl_notice_view.setOnClickListener(this);
        layout.setOnClickListener(this);
        btnFirst.setOnClickListener(this);
        btnScend.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child list is opened with the tapped batch's name as its title and its id
                // for loading.
                Intent intent = new Intent(JZListActivity.this, ChildrenListActivity.class);
                intent.putExtra("title", batchInfoList.get(position).getBatch_name());
                intent.putExtra("batch_id", batchInfoList.get(position).getBatch_id());
                startActivity(intent);
            }
        });

        bgView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only while the background is visible and no dismissal is running, so
                // setFloatView always takes its hide branch from here.
                if (!isTouch) {
                    if (bgView.getVisibility() == View.VISIBLE) {
                        isTouch = true;
                        setFloatView();
                    }
                }
                // Consuming every touch keeps taps from reaching views under the dimmed
                // background.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftbtn:
                finish();
                break;
            case R.id.search_edit:
                // The edit screen gets the current list; deletions made there show here when
                // onResume fetches again.
                Intent editintent = new Intent(JZListActivity.this, EditListActivity.class);
                editintent.putExtra("batchInfoList", (Serializable) batchInfoList);
                startActivity(editintent);
                break;
            case R.id.title_rightbtn:
                Intent addintent = new Intent(JZListActivity.this, AddBatchActivity.class);
                // The new batch is preset to the logged-in user's area.
                addintent.putExtra("area_id", AppDroid.getInstance().getUserInfo().getArea_id());
                addintent.putExtra("area_name", AppDroid.getInstance().getUserInfo().getArea_name());
                startActivity(addintent);
                break;
            case R.id.fl_notice_view:
                Intent noticeIntent = new Intent(this, NoticeListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.search_view:
                Intent intent = new Intent(JZListActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.loading_view:
                // A tap on the loading view requests the batch list again.
                batchLogic.getBatch("");
                break;
            case R.id.btn_first_item:
                // The panel is hidden at once, without the slide-out animation, so isTouch is
                // reset here instead of in onAnimationEnd.
                rlFolatBottomView.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                isTouch = false;
                showShareWXIcon();
                break;
            case R.id.btn_scend_item:
                showPointDialog("确定退出登录？");
                break;
        }
    }

    /**
     * 显示微信icon二维码
     */
    private void showShareWXIcon() {
        // Shows the QR dialog; tapping its bottom text starts sharing while the dialog stays open.
        final Dialog dialog = new Dialog(JZListActivity.this, R.style.bottom_dialog);
        dialog.setContentView(R.layout.wxing_detail);
        TextView tvClose = (TextView) dialog.findViewById(R.id.bottom_text);
        dialog.show();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }


    /**
     * 浮动按钮
     */
    private void setFloatView() {
        // Toggles on bgView's visibility. When hidden, the panel and background are shown and the
        // panel slides in. Otherwise the panel slides out, and only when the animation ends are
        // both hidden and isTouch cleared.
        if (bgView.getVisibility() == View.GONE) {
            rlFolatBottomView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            rlFolatBottomView.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    rlFolatBottomView.setVisibility(View.GONE);
                    bgView.setVisibility(View.GONE);
                    isTouch = false;
                }
            });
            rlFolatBottomView.startAnimation(animation);
        }
    }

    /**
     * 分享
     */

    private void showShare() {
        // ShareSDK is initialised before each share. SSO is disabled for authorisation, and the
        // share panel carries the app title, description text, QR image and store link.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("宁波免疫规划");
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");
        oks.setText("实现了批次获取与查询、批次儿童获取与查询、儿童添加与备注、接种记录备注与添加等功能，有效、及时而且方便，是儿童免疫疾病的好帮手。");
        oks.setImageUrl("http://images.customer.example:85/rate/qr.png");
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");
        oks.setComment("实现了批次获取与查询、批次儿童获取与查询、儿童添加与备注、接种记录备注与添加等功能，有效、及时而且方便，是儿童免疫疾病的好帮手。");
        oks.setSite("宁波免疫规划");
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");
        oks.show(this);
    }


    @SuppressLint("NewApi")
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case Constants.USER_LOGOUT_URL_ACTION_SUCCESS:
                // Logout results only end the loading state, because the screen has already gone
                // to login.
                onLoadingSuccess();
                break;

            case Constants.USER_LOGOUT_URL_ACTION_FAILURE:
                String error = "获取数据失败";
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                onLoadingFailure(error);
                break;

            case Constants.GET_BATCH_URL_ACTION_SUCCESS:
                onLoadingSuccess();
                // Swapping the field and the adapter data together keeps item clicks and the rows
                // in step.
                batchInfoList = (List<BatchInfo>) msg.obj;
                batchAdapter.setData(batchInfoList);
                batchAdapter.notifyDataSetChanged();
                break;

            case Constants.GET_BATCH_URL_ACTION_FAILURE:
                String errorDesc = "获取数据失败";
                if (msg.obj != null) {
                    errorDesc = msg.obj.toString();
                }
                onLoadingFailure(errorDesc);
                break;

            case Constants.GET_NOREAD_NUM_URL_ACTION_SUCCESS:
                // A null obj hides the badge. An empty string is shown as a count of 0, so ""
                // becomes "0未读".
                if (msg.obj != null) {
                    rl_notice_view.setVisibility(View.VISIBLE);
                    String num = msg.obj.toString();
                    if (TextUtils.isEmpty(num))
                        num = "0";
                    tv_noread_num.setText(num + "未读");
                } else
                    rl_notice_view.setVisibility(View.GONE);
                break;

            case Constants.GET_NOREAD_NUM_URL_ACTION_FAILURE:
                rl_notice_view.setVisibility(View.GONE);
                break;

            case Constants.GET_APP_UPDATE_DESC_URL_ACTION_SUCCESS:
                InfoResult versionInfoResult = (InfoResult) msg.obj;
                // Nothing is shown when the result carries no VersionInfo. Otherwise the
                // preference is saved before the dialog with the description is shown.
                VersionInfo versionInfo = (VersionInfo) versionInfoResult.getExtraObj();
                if (versionInfo != null) {
                    SharedPreferencesDBUtil.getInstance().saveShowUpdateDesc();
                    String desc = versionInfo.getVersionDesc();
                    AlertDialog.Builder builder = new AlertDialog.Builder(JZListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("更新说明").setMessage(desc)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns, so changes made in the edit or add screens appear
        // here. The update description is requested only while its preference flag is set, and the
        // unread count is refreshed each time.
        batchLogic.getBatch("");
        if (SharedPreferencesDBUtil.getInstance().isShowUpdateDesc()) {
            userLogic.getAppUpdateDesc();
        }
        noticeLogic.getNoReadNum();
    }

    /**
     * 退出登录
     *
     * @param title
     */
    private void showPointDialog(String title) {
        final Dialog pointDialog = new Dialog(JZListActivity.this, R.style.bottom_dialog);
        pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);

        TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
        TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);

        tv_error_title.setText(title);
        tvCancel.setText("取消");
        tvOk.setText("确定");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is requested, then the login screen replaces this one without waiting for
                // the result.
                pointDialog.dismiss();
                userLogic.logout();
                Intent userintent = new Intent(JZListActivity.this, UserLoginActivity.class);
                startActivity(userintent);
                finish();
            }
        });

        pointDialog.show();
    }

    @Override
    protected void initLogics() {
        // Each logic object gets this activity's handler, which is how every result case in
        // handleStateMessage arrives.
        noticeLogic = new NoticeLogic();
        noticeLogic.addHandler(getHandler());
        batchLogic = new BatchLogic();
        batchLogic.addHandler(getHandler());
        userLogic = new UserLogic();
        userLogic.addHandler(getHandler());
    }
}
