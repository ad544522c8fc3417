package com.veldanix.nbjzl.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicFragment;
import com.veldanix.nbjzl.logic.user.db.UserDBHelper;
import com.veldanix.nbjzl.logic.user.model.VersionInfo;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;
import com.veldanix.nbjzl.utils.APKUtil;
import com.veldanix.nbjzl.utils.StringUtil;

/** 
   * MineFragment.java 
   * Description:个人信息
   */
public class MineFragment extends BasicFragment{
	
	
	private RelativeLayout wxIcon;
	private RelativeLayout version;
	private LinearLayout logout;
	private TextView version_info;
	
//	后台返回的下载地址
	private String downloadApkUrl;
    
	public static final String TAG = "MineFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflate(inflater, container, R.layout.fragment_mine_layout, this);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews();
		initValues();
		registerListener();	
	}
	
	private void initViews(){
		
		version =  (RelativeLayout) mView.findViewById(R.id.version_view);
		version_info = (TextView) mView.findViewById(R.id.version_info);
		wxIcon = (RelativeLayout) mView.findViewById(R.id.qcode_view);
		logout = (LinearLayout) mView.findViewById(R.id.logout_view);
		
	}
	/**
	 * 初始化简单数据及样式的设置
	 */
	private void initValues() {
		
		setTitleBar(false, "我的", false);
		
		version_info.setText("当前版本："+ APKUtil.getVerName(getActivity()));
		
	}

	private void registerListener() {
		
		version.setOnClickListener(this);
		wxIcon.setOnClickListener(this);
		logout.setOnClickListener(this);
		
	}
	
	// 管理登录状况
	@Override
	public void onResume() {
		
		super.onResume();
		
		if(AppDroid.getInstance().hasLogin()){
			logout.setVisibility(View.VISIBLE);		
		}else{
			
			logout.setVisibility(View.INVISIBLE);
			
		}

	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		switch (v.getId()) {
		// 点击检查新版本
		case R.id.version_view:
			showProgress("正在检查。。。");
			((MainPageUIActivity) mActivity).userLogic.checkAppVersion();
			break;
		case R.id.qcode_view:
			showShareWXIcon();
			break;
		case R.id.logout_view:
			showPointDialog("是否确定退出？");
			break;
		default:
			break;
		}
	}
	
	private void showShareWXIcon() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.bottom_dialog);
		dialog.setContentView(R.layout.wxing_detail);
		TextView tvClose = (TextView) dialog.findViewById(R.id.bottom_text);

		dialog.show();
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MainPageUIActivity) mActivity).showShare();
			}
		});

	}

	// 逻辑层传回的版本数据。
	public void loadData(VersionInfo versionInfo) {
		if (versionInfo != null) {
			showVersionDialog(versionInfo);
		}

	}
	
//	新版提醒
	private void showVersionDialog(VersionInfo versionInfo) {
		final Dialog pointDialog = new Dialog(mActivity, R.style.bottom_dialog);
		pointDialog.setContentView(R.layout.dialog_version_layout);
		TextView tv_error_title = (TextView) pointDialog
				.findViewById(R.id.tv_error_title);
		
		TextView tv_new_version = (TextView) pointDialog.findViewById(R.id.tv_new_version);
		TextView tv_old_version = (TextView) pointDialog.findViewById(R.id.tv_old_version);
		TextView tv_version = (TextView) pointDialog.findViewById(R.id.tv_version);
		TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);
		tv_error_title.setText("更新提醒");
		tv_new_version.setText("新版本："+versionInfo.getVersionNumber());
		tv_old_version.setText("现有版本："+AppDroid.getInstance().getVersionName());
		tv_version.setText(versionInfo.getVersionDesc());
		tvOk.setText("更新");
		tvCancel.setText("取消");
		downloadApkUrl = versionInfo.getVersionAddress();
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pointDialog.dismiss();
				if (StringUtil.isNullOrEmpty(downloadApkUrl)) {
					showToast("获取下载地址失败！");
					return;
				}
				Uri uri = Uri.parse(downloadApkUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pointDialog.dismiss();
				
			}
		});
		pointDialog.show();
	}
	
	
//	退出登录
	private void showPointDialog(String title) {
		final Dialog pointDialog = new Dialog(getActivity(), R.style.bottom_dialog);
		pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);
		TextView tv_error_title = (TextView) pointDialog
				.findViewById(R.id.tv_error_title);
		TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);
		tv_error_title.setText(title);
		tvCancel.setText("取消");
		tvOk.setText("确定");
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pointDialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pointDialog.dismiss();
				((MainPageUIActivity) mActivity).userLogic.logout();
			}
		});
		pointDialog.show();
	}
	
	/**
	 * 退出登录成功,刷新UI
	 */
	public void logoutSuccess(String message) {

		showToast(message);

		UserDBHelper.getInstance().delete();

		logout.setVisibility(View.INVISIBLE);
		
		Intent intent = new Intent(mActivity, UserLoginActivity.class);
		startActivity(intent);

	}
}
