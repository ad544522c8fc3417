package com.veldanix.nbjzl.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicFragment;
import com.veldanix.nbjzl.ui.main.JZListActivity;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.notice.NoticeListActivity;
import com.veldanix.nbjzl.ui.survey.SatisfactionSurveyListActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;
import com.veldanix.nbjzl.utils.StringUtil;

/**
 * HomeFragment.java
 * Description:程序主界面
 */
public class HomeFragment extends BasicFragment {

	private ImageButton jzldc, mydc;

	private TextView name, notice;
	
	@SuppressLint("RtlHardcoded") private BadgeView messageBadgeView;// 消息数量显示控件

	public static final String TAG = "HomeFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflate(inflater, container, R.layout.activity_main_batch_layout, this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {

		name = (TextView) mView.findViewById(R.id.name);
		jzldc = (ImageButton) mView.findViewById(R.id.jzldc_btn);
		notice = (TextView) mView.findViewById(R.id.notice_btn);
		mydc = (ImageButton) mView.findViewById(R.id.mydc_btn);
	}

	private void initValues() {

		if (AppDroid.getInstance().hasLogin()) {
			name.setText(AppDroid.getInstance().getUserInfo().getUser_name() + "用户，欢迎您");
		} else {
			name.setText("点击登录");
		}
	}

	private void registerListener() {

		name.setOnClickListener(this);
		jzldc.setOnClickListener(this);
		notice.setOnClickListener(this);
		mydc.setOnClickListener(this);
	}

	@Override
	public void onResume() {

		super.onResume();

		if (AppDroid.getInstance().hasLogin()) {
			name.setText(AppDroid.getInstance().getUserInfo().getUser_name() + "用户，欢迎您");
			((MainPageUIActivity) mActivity).noticeLogic.getNoReadNum();
		} else {
			name.setText("点击登录");
		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.name: // 未登录时跳转登录
			if (AppDroid.getInstance().hasLogin()) { // 有登录否
			} else {
				intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.jzldc_btn:// 家长满意度调查
			if (AppDroid.getInstance().hasLogin()) { // 有登录否
				intent = new Intent(getActivity(), JZListActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.notice_btn:// 消息列表
			if (AppDroid.getInstance().hasLogin()) { // 有登录否
				Intent noticeIntent = new Intent(getActivity(), NoticeListActivity.class);
				startActivity(noticeIntent);
			} else {
				intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.mydc_btn:// 我的调查
			if (AppDroid.getInstance().hasLogin()) { // 有登录否
				Intent mydcintent = new Intent(getActivity(),
						SatisfactionSurveyListActivity.class);
				startActivity(mydcintent);
			} else {
				intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	// 未读消息数量回调方法
	public void getMessageAllCountSuccess(String count) {

		if (!StringUtil.isNullOrEmpty(count)) {
			int messageCount = Integer.parseInt(count);
			if (messageBadgeView == null) {
				messageBadgeView = new BadgeView(getActivity());
			}
			// 未读数量为0隐藏角标
			if (messageCount == 0) {
				messageBadgeView.setVisibility(View.GONE);
			} else {
				messageBadgeView.setVisibility(View.VISIBLE);
				messageBadgeView.setTargetView(notice);
				messageBadgeView
						.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
				messageBadgeView.setBadgeMargin(10);
				messageBadgeView.setBadgeCount(messageCount);
			}
		}

	}
}
