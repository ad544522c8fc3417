/*
 * Shows the login screen: onCreate inflates the layout, binds the views, sizes the header, sets
 * the version text and then wires the clicks. A tap on login checks that both trimmed fields are
 * non-empty, shows a progress message and hands the credentials to UserLogic. Its results reach
 * handleStateMessage through the handler registered in initLogics. A success code closes the
 * screen; a failure code shows the attached text or a default message.
 */
package com.veldanix.nbjzl.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.utils.Constants;

public class UserLoginActivity extends BasicActivity {

	public static final String TAG = UserLoginActivity.class.getSimpleName();

	/**
	 * 顶部View
	 */
	private LinearLayout ll_top_view;

	/**
	 * 用户姓名
	 */
	private EditText ed_user_name;

	/**
	 * 密码
	 */
	private EditText ed_user_pwd;
	
	/**
	 * 版本号
	 */
	private TextView version;
	
	/**
	 * 返回
	 */
	private TextView back;

	/**
	 * 登录按钮
	 */
	private Button btn_login;

	private UserLogic userLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);

		initViews();

		initValues();

		registerListener();
	}

	private void initViews() {
		ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
 
		ed_user_name = (EditText) findViewById(R.id.ed_user_name);
		ed_user_pwd = (EditText) findViewById(R.id.ed_user_pwd);
		
		version = (TextView) findViewById(R.id.tv_version);
		back = (TextView) findViewById(R.id.tv_back);

		btn_login = (Button) findViewById(R.id.btn_login);

	}

	private void initValues() {
		// The top block takes half the screen height held by the app singleton, so a screenHeight
		// of 1920 gives 960, overriding the height from the layout file.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppDroid.getInstance().screenHeight / 2);
		ll_top_view.setLayoutParams(params);
		
		version.setText("版本" + AppDroid.getInstance().getVersionName() + "©示例软件");
	}

	private void registerListener() {
		// The activity itself is the listener, and onClick dispatches on the view id.
		btn_login.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void initLogics() {
		userLogic = new UserLogic();
		// Registers this activity's handler with UserLogic so that login result messages arrive in
		// handleStateMessage.
		userLogic.addHandler(getHandler());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_login:
			// Both fields are trimmed, so input made only of spaces counts as empty; the name is
			// checked before the password, and the first empty one stops the login with a toast.
			String userName = ed_user_name.getText().toString().trim();
			String pwd = ed_user_pwd.getText().toString().trim();

			if (TextUtils.isEmpty(userName)) {
				showToast("请输入用户名");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				showToast("请输入密码");
				return;
			}
			showProgress("正在登录，请稍等...");
			userLogic.login(userName, pwd);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 登录成功
		case Constants.USER_LOGIN_URL_ACTION_SUCCESS:
			 finish();
			break;
		// 登录失败
		case Constants.USER_LOGIN_URL_ACTION_FAILURE:
			String message = "登录失败";
			if (null != msg.obj) {
				// Uses the text of the attached object when there is one, otherwise the default
				// failure text.
				message = msg.obj.toString();
			} 
			showToast(message);
			break;
		}
	}

}
