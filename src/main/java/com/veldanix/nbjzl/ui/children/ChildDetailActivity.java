/*
 * Shows one child's details on two ViewPager pages: a base-info fragment at index 0 and a
 * record-list fragment at index 1. The pages are switched either by the two header tabs or by
 * swiping. The child code, batch id and hasInBatch flag come from the launching intent. hasInBatch
 * decides whether leaving the screen returns to ChildrenListActivity or just finishes, and it
 * becomes true after either kind of remark succeeds. Results arrive in handleStateMessage, which
 * hands each success or failure to the fragment that shows it, or shows a toast.
 */
package com.veldanix.nbjzl.ui.children;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.children.model.ChildDetailInfo;
import com.veldanix.nbjzl.logic.vaccine.logic.VaccineLogic;
import com.veldanix.nbjzl.ui.children.fragment.ChildBaseInfoFragment;
import com.veldanix.nbjzl.ui.children.fragment.JzInfoFragment;
import com.veldanix.nbjzl.ui.children.view.ViewPagerFragmentAdapter;
import com.veldanix.nbjzl.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 小孩详情
 */
public class ChildDetailActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    private TextView title_back_image, tv_bespeak_detail_view;
    public TextView tv_alarm_detail_view;
    private ViewPager viewPager;
    /**
     * Filled from intent extras in initValues, and null when the extra is absent.
     */
    public String child_code;
    public String batch_id;
    private ChildBaseInfoFragment baseInfoFragment = new ChildBaseInfoFragment();
    private JzInfoFragment jzInfoFragment = new JzInfoFragment();
    private ViewPagerFragmentAdapter fragmentAdapter;

    /**
     * These indexes must match the order of fragmentList (base info first, then jzInfoFragment),
     * because tabClick and onPageSelected use them both as tab ids and as pager positions.
     */
    private final int TAB_INDEX_NO_CONFIRM = 0;
    private final int TAB_INDEX_CONFIRM = 1;
    /**
     * Written by tab clicks and page selection, and read by tabClick to decide which tab to paint
     * as selected.
     */
    private int mTabCurrentIndex = TAB_INDEX_NO_CONFIRM;
    private List<Fragment> fragmentList = new ArrayList<>();
    public ChildrenLogic childrenLogic;
    public VaccineLogic vaccineLogic;
    /**
     * When true, leaving this screen opens ChildrenListActivity instead of finishing. It defaults
     * to false when the extra is missing.
     */
    public boolean hasInBatch;

    @Override
    protected void initLogics() {
        childrenLogic = new ChildrenLogic();
        childrenLogic.addHandler(getHandler());

        vaccineLogic = new VaccineLogic();
        vaccineLogic.addHandler(getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initValues and registerListener use the view fields that initViews
        // fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_detail_layout);
        initViews();
        initValues();
        registerListener();
    }

    private void initViews() {
        title_back_image = (TextView) findViewById(R.id.title_back_image);
        tv_alarm_detail_view = (TextView) findViewById(R.id.tv_alarm_detail_view);
        tv_bespeak_detail_view = (TextView) findViewById(R.id.tv_bespeak_detail_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initValues() {
        child_code = getIntent().getStringExtra("child_code");
        batch_id = getIntent().getStringExtra("batch_id");
        hasInBatch = getIntent().getBooleanExtra("hasInBatch", false);
        fragmentList.add(baseInfoFragment);
        fragmentList.add(jzInfoFragment);
        fragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count (two), so swiping never destroys either fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // This runs before the page listener is registered in registerListener, so this first
        // selection does not reach onPageSelected.
        viewPager.setCurrentItem(mTabCurrentIndex, true);
    }

    private void registerListener() {
        title_back_image.setOnClickListener(this);
        tv_alarm_detail_view.setOnClickListener(this);
        tv_bespeak_detail_view.setOnClickListener(this);
        // onPageSelected fires both on swipes and on setCurrentItem calls that change the page.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back_image:
                // Same choice as onBackPressed.
                if (hasInBatch) {
                    Intent intent = new Intent(ChildDetailActivity.this, ChildrenListActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP finishes every activity above an existing
                    // ChildrenListActivity, including this one, and hands the intent to that
                    // instance's onNewIntent instead of recreating it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }

                break;
            case R.id.tv_alarm_detail_view:
                mTabCurrentIndex = TAB_INDEX_NO_CONFIRM;
                tabClick();
                break;
            case R.id.tv_bespeak_detail_view:
                mTabCurrentIndex = TAB_INDEX_CONFIRM;
                tabClick();
                break;


        }
    }

    @SuppressLint("NewApi")
    private void tabClick() {
        if (mTabCurrentIndex == TAB_INDEX_NO_CONFIRM) {
            tv_alarm_detail_view.setBackground(getResources().getDrawable(R.drawable.experience_for_tab_left_enable));
            tv_alarm_detail_view.setTextColor(getResources().getColor(R.color.blue));
            tv_bespeak_detail_view.setBackground(getResources().getDrawable(R.drawable.experience_for_tab_right_disable));
            tv_bespeak_detail_view.setTextColor(getResources().getColor(R.color.white));
        } else if (mTabCurrentIndex == TAB_INDEX_CONFIRM) {
            tv_alarm_detail_view.setBackground(getResources().getDrawable(R.drawable.experience_for_tab_left_disable));
            tv_alarm_detail_view.setTextColor(getResources().getColor(R.color.white));
            tv_bespeak_detail_view.setBackground(getResources().getDrawable(R.drawable.experience_for_tab_right_enable));
            tv_bespeak_detail_view.setTextColor(getResources().getColor(R.color.blue));
        }
        viewPager.setCurrentItem(mTabCurrentIndex, true);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        String message;
        // Each failure case shows msg.obj's text when present and falls back to a fixed message
        // otherwise.
        switch (msg.what) {
            case Constants.ADD_BATCH_CHILD_URL_ACTION_SUCCESS:
                message = "添加儿童成功";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                showToast(message);

                // Unlike the back path, only CLEAR_TOP is set here, without SINGLE_TOP.
                Intent intent = new Intent(this, ChildrenListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case Constants.ADD_BATCH_CHILD_URL_ACTION_FAILURE:
                message = "添加儿童失败";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                showToast(message);
                break;

            case Constants.GET_CHILD_DETAILS_URL_ACTION_SUCCESS:
                // The cast assumes the detail logic posts a ChildDetailInfo as obj for this code.
                ChildDetailInfo childDetailInfo = (ChildDetailInfo) msg.obj;
                baseInfoFragment.loadingSuccess(childDetailInfo);
                break;
            case Constants.GET_CHILD_DETAILS_URL_ACTION_FAILURE:
                baseInfoFragment.loadingFailure(msg);
                break;

            case Constants.REMARK_CHILD_URL_ACTION_SUCCESS:
                InfoResult infoResult = (InfoResult) msg.obj;
                baseInfoFragment.remarkSuccess(infoResult);
                // After a successful remark, leaving the screen goes to the list instead of
                // finishing.
                hasInBatch = true;
                break;
            case Constants.REMARK_CHILD_URL_ACTION_FAILURE:
                message = "备注失败";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                showToast(message);
                break;

            case Constants.GET_CHILD_JZJL_LIST_URL_ACTION_SUCCESS:
                // An unchecked raw-List cast; the element type is whatever the record request
                // posts.
                jzInfoFragment.loadingSuccess((List) msg.obj);
                break;
            case Constants.GET_CHILD_JZJL_LIST_URL_ACTION_FAILURE:
                jzInfoFragment.loadingFailure(msg);
                break;

            case Constants.VACCINE_REMARK_CHILD_URL_ACTION_SUCCESS:
                message = "备注成功";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                showToast(message);
                jzInfoFragment.remarkSuccess();
                baseInfoFragment.setAddView();
                // Same effect as the other remark: back navigation now returns to the list.
                hasInBatch = true;
                break;
            case Constants.VACCINE_REMARK_CHILD_URL_ACTION_FAILURE:
                message = "备注失败";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                showToast(message);
                break;
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTabCurrentIndex = position;
        tabClick();
        if (position == TAB_INDEX_NO_CONFIRM) {
            baseInfoFragment.requestData();
        } else if (position == TAB_INDEX_CONFIRM) {
            jzInfoFragment.requestData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        if (hasInBatch) {
            Intent intent = new Intent(ChildDetailActivity.this, ChildrenListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
