package com.veldanix.nbjzl.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.batch.logic.BatchLogic;
import com.veldanix.nbjzl.logic.notice.logic.NoticeLogic;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.logic.user.model.VersionInfo;
import com.veldanix.nbjzl.ui.main.fragment.HomeFragment;
import com.veldanix.nbjzl.ui.main.fragment.MineFragment;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.SharedPreferencesDBUtil;

public class MainPageUIActivity extends BasicActivity {

    private final String TAG = "MainPageUIActivity";

    private FragmentManager mFragmentManager;

    private RadioButton rbHome, rbPersionalCenter;
    private HomeFragment mHomeFragment = new HomeFragment();
    private MineFragment persionalCenterFragment = new MineFragment();

    private int mCurrentTabIndex = 0;
    private int mCilickTabIndex = 0;

    public BatchLogic batchLogic;
    public NoticeLogic noticeLogic;
    public UserLogic userLogic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        initViews();
        initValues();
        registerListener();
        initFragment();
    }

    private void initViews() {
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbPersionalCenter = (RadioButton) findViewById(R.id.rb_mine);
    }

    private void initValues() {
    }

    private void registerListener() {
        rbHome.setOnClickListener(this);
        rbPersionalCenter.setOnClickListener(this);
    }

    private void initFragment() {
        // After a recreation the fragment manager has restored the tabs already: use those.
        if (mFragmentManager.findFragmentByTag("MineFragment") != null) {
            persionalCenterFragment = (MineFragment) mFragmentManager.findFragmentByTag("MineFragment");
        }
        if (mFragmentManager.findFragmentByTag("HomeFragment") != null) {
            mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("HomeFragment");
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fg_root, mHomeFragment, "HomeFragment");
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_home:
                showFragment(mHomeFragment);
                break;
            case R.id.rb_mine:
                showFragment(persionalCenterFragment);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (SharedPreferencesDBUtil.getInstance().isShowUpdateDesc()) {
            userLogic.getAppUpdateDesc();
        }
        noticeLogic.getNoReadNum();
    }

    public void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();


        // title标题
        oks.setTitle("宁波免疫规划");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");
        // text是分享文本
        oks.setText("实现了批次获取与查询、批次儿童获取与查询、儿童添加与备注、接种记录备注与添加等功能，有效、及时而且方便，是儿童免疫疾病的好帮手。");
        // 分享网络图片
        oks.setImageUrl("http://images.example:85/share/qr.png");
        // url是分享的链接
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");
        //comment是我对这条分享的评论
        oks.setComment("实现了批次获取与查询、批次儿童获取与查询、儿童添加与备注、接种记录备注与添加等功能，有效、及时而且方便，是儿童免疫疾病的好帮手。");
        oks.setSite("宁波免疫规划");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.veldanix.nbjzl");

        // 启动分享GUI
        oks.show(this);
    }

    protected void showFragment(Fragment fragment) {
        String tag = null;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragment instanceof HomeFragment) {
            tag = "HomeFragment";
            mCilickTabIndex = 0;
        } else if (fragment instanceof MineFragment) {
            tag = "MineFragment";
            mCilickTabIndex = 1;
        }

        if (mCurrentTabIndex > mCilickTabIndex) {
            transaction.setCustomAnimations(R.anim.anim_in_from_left, R.anim.anim_out_from_right, R.anim.anim_in_from_right, R.anim.anim_out_from_left);
        } else if (mCurrentTabIndex < mCilickTabIndex) {
            transaction.setCustomAnimations(R.anim.anim_in_from_right, R.anim.anim_out_from_left, R.anim.anim_in_from_left, R.anim.anim_out_from_right);
        }

        hideFragment(transaction);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fg_root, fragment, tag);
        }
        mCurrentTabIndex = mCilickTabIndex;
        transaction.commit();
        setPageStatus(mCilickTabIndex);
    }

    protected void hideFragment(FragmentTransaction transaction) {

        if (mHomeFragment.isVisible()) {
            transaction.hide(mHomeFragment);
        } else if (persionalCenterFragment.isVisible()) {
            transaction.hide(persionalCenterFragment);
        }
    }

    public void setPageStatus(int index) {

        switch (index) {
            case 0:
                rbHome.setChecked(true);
                rbPersionalCenter.setChecked(false);
                break;
            case 1:
                rbHome.setChecked(false);
                rbPersionalCenter.setChecked(true);
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            case Constants.USER_LOGOUT_URL_ACTION_SUCCESS: {

                String logoutSuccessMessage = "退出成功";

                if (msg.obj != null) {

                    persionalCenterFragment.logoutSuccess(logoutSuccessMessage);
                }
                break;
            }

            case Constants.USER_LOGOUT_URL_ACTION_FAILURE: {
                String error = "获取数据失败";
                if (msg.obj != null) {

                    error = msg.obj.toString();
                }
                showToast(error);

                break;
            }

            case Constants.GET_NOREAD_NUM_URL_ACTION_SUCCESS: {
                if (msg.obj != null) {

                    String num = msg.obj.toString();
                    mHomeFragment.getMessageAllCountSuccess(num);
                }
                break;
            }

            case Constants.GET_NOREAD_NUM_URL_ACTION_FAILURE: {
                mHomeFragment.getMessageAllCountSuccess("0");
                break;
            }
            case Constants.CHECK_APP_VERSION_URL_ACTION_SUCCESS: {
                InfoResult versionInfoResult = (InfoResult) msg.obj;
                VersionInfo versionInfo = (VersionInfo) versionInfoResult.getExtraObj();
                persionalCenterFragment.loadData(versionInfo);
                break;
            }
            case Constants.CHECK_APP_VERSION_URL_ACTION_FAILURE: {
                String updataError = "获取数据失败";
                if (msg.obj != null) {

                    updataError = msg.obj.toString();
                }
                showToast(updataError);

                break;
            }
        }
    }

    @Override
    protected void initLogics() {
        noticeLogic = new NoticeLogic();
        noticeLogic.addHandler(getHandler());
        batchLogic = new BatchLogic();
        batchLogic.addHandler(getHandler());

        userLogic = new UserLogic();
        userLogic.addHandler(getHandler());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
