/*
 * Lets the user either clear a survey's earlier answers or go on to fill the survey in. On start
 * it shows the title and the app version and asks SureryLogic whether this survey was already
 * answered, keeping the returned result in systemType. Picking the first radio button opens a
 * confirm dialog when systemType is "1" and otherwise just closes the screen. Picking the second
 * launches SurveyChosenActivity with the same extras and a request code parsed from "type".
 * onActivityResult then decides whether this screen closes too and passes the result on.
 */
package com.veldanix.nbjzl.ui.survey;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.logic.SureryLogic;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

/**
 * 问卷
 *
 * @ClassName SurveyDetailActivity
 */
public class SurveyDetailActivity extends BasicActivity {

	private RadioButton isChosen;
	private RadioButton unChosen;
	private RadioGroup radioGroup;
	private TextView version;
	private SureryLogic sureryLogic;
	private SureryInfo sureryInfo;
	/**
	 * Null until the check reply arrives, so a choice made before then takes the plain finish path
	 * even for a survey that was already answered.
	 */
	private String systemType;
	private String sureryId;
	private String type;
	private String systemId;
	private String sureryAnswer;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		textView = (TextView) findViewById(R.id.txt);
		version = (TextView) findViewById(R.id.tv_version);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		isChosen = (RadioButton) findViewById(R.id.male);
		unChosen = (RadioButton) findViewById(R.id.female);
	}

	private void initValues() {
		version.setText("版本" + AppDroid.getInstance().getVersionName()
				+ "©示例软件");
		if (getIntent() != null) {
			sureryAnswer = getIntent().getStringExtra("title");
			setTitleBar(true, sureryAnswer, false);
			if (StringUtil.isNullOrEmpty(sureryAnswer))
				textView.setText("");
			textView.setText(sureryAnswer);
			sureryId = getIntent().getStringExtra("surery_id");
			systemId = getIntent().getStringExtra("system_id");
			type = getIntent().getStringExtra("type");
			// The "0" argument is used for this first query; the dialog's OK path repeats the call
			// with "1" before finishing.
			sureryLogic.checkIsAnswer(systemId, "0", sureryId);
		}
	}

	private void registerListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkid) {
				switch (checkid) {
				case R.id.male:
					if (systemType != null && "1".equals(systemType)) {
						if (isChosen.isChecked())
							showPointDialog("已回答过，是否清空原来答案？");
					} else {
						finish();
					}
					break;
				case R.id.female:
					if (unChosen.isChecked()) {
						Intent intent = new Intent();
						intent.setClass(SurveyDetailActivity.this,
								SurveyChosenActivity.class);
						intent.putExtra("title", sureryAnswer);
						intent.putExtra("surery_id", sureryId);
						intent.putExtra("system_id", systemId);
						intent.putExtra("type", type);
						// The request code is the numeric type, and onActivityResult handles only
						// request code 0.
						startActivityForResult(intent,
								Integer.valueOf(type));
						// Resetting the group lets the same button be picked again after
						// returning.
						unChosen.setChecked(false);
						radioGroup.clearCheck();
					}
					break;

				default:
					break;
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// -1 is RESULT_OK. With type "0", backing out of SurveyChosenActivity returns
			// RESULT_OK and this screen stays open; a successful save returns 0, so this screen
			// also sets result 0 and closes.
			if (-1 != resultCode) {
				setResult(Integer.valueOf(type));
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void showPointDialog(String title) {
		final Dialog pointDialog = new Dialog(SurveyDetailActivity.this,
				R.style.bottom_dialog);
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
			public void onClick(View v) {
				// Cancel unchecks the button and the group so that picking the same option can
				// open the dialog again.
				isChosen.setChecked(false);
				radioGroup.clearCheck();
				pointDialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pointDialog.dismiss();
				sureryLogic.checkIsAnswer(systemId, "1", sureryId);
				finish();
			}
		});
		pointDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case Constants.CHECK_ISANSWER_URL_ACTION_SUCCESS:
			sureryInfo = (SureryInfo) msg.obj;
			// A value of "1" marks the survey as already answered and selects the dialog branch
			// for the first radio button.
			systemType = sureryInfo.getResult();
			break;
		case Constants.CHECK_ISANSWER_URL_ACTION_FAILURE:
			String error = "获取数据失败";
			if (msg != null && msg.obj != null) {
				error = msg.obj.toString();
			}
			showToast(error);
			break;
		}
	}

	@Override
	protected void initLogics() {
		sureryLogic = new SureryLogic();
		sureryLogic.addHandler(getHandler());
	}

}
