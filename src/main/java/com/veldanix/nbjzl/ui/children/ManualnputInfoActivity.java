/*
 * Lets the user enter a new child, or view an existing child and then edit it, and submit the
 * child to a batch. The intent's "type" extra picks the mode. With "0" the fields open empty and
 * editable. With "1" they open read-only, and ChildrenLogic is asked for the child's details; the
 * success code handled in handleStateMessage fills them. The title bar's right button first
 * unlocks a read-only form. On later taps it validates the form and opens a confirm dialog, and
 * confirming sends every field through saveRateChildDetails. A successful save goes back to
 * ChildrenListActivity for the same batch.
 */
package com.veldanix.nbjzl.ui.children;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.children.model.ChildDetailInfo;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ManualnputInfoActivity extends BasicActivity implements DatePickerDialog.OnDateSetListener{
	
	/**
	 * This is the only value the select dialog switches on, so each pick from that dialog sets the
	 * sex field.
	 */
	private static final int SELECT_TYPE_GENDER = 0;
	/**
	 * currentStarus holds EDIT_STATUS while the form is read-only and ADD_STATUS while it is
	 * editable and the right button submits. The shown code only ever moves it from EDIT_STATUS to
	 * ADD_STATUS.
	 */
	private static int EDIT_STATUS = 0;
	private static int ADD_STATUS = 1;
	private int currentStarus = EDIT_STATUS;
	/**
	 * Order matters: showSelectDialog looks up the tapped row index in this array, and the dialog
	 * lists these same entries.
	 */
	private final static String[] GENDER_TYPE = new String[]{"男", "女","未知"};
	private ChildrenLogic childrenLogic;
	private EditText name;
	private TextView sex,birth;
	private LinearLayout lv_sex,lv_birth;
	private ImageButton button;
	private EditText father;
	private EditText mother;
	private EditText phone;
	private EditText clinic;
	private EditText address;
	/**
	 * Read from the intent and passed unchanged to both the detail load and the save.
	 */
	private String batchid;
	private String childCode;
	private ChildDetailInfo childDetailInfo;
	/**
	 * These fields are a snapshot of the form taken on each right-button tap. The confirm dialog
	 * sends these values, not the text the fields hold when it is confirmed.
	 */
	private String childbirth;
	private String childsex;
	private String childname;
	private String childfather;
	private String childmother;	
	/**
	 * Holds the phone number as loaded from the server. It stays empty in add mode, so there the
	 * phone character check below runs on any number typed.
	 */
	private String phoneNumber = "";
	private String type;
	private String phoneNum;
	private String affiliatedClinic;
	private String childAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manuain_input_info_activity);
		initViews();
		initValues();
		registerListener();
	}
	
	private void initViews() {
		name = (EditText) findViewById(R.id.tv_child_name);
		sex = (TextView) findViewById(R.id.tv_child_sex);
		birth = (TextView) findViewById(R.id.tv_child_birth);
		button = (ImageButton) findViewById(R.id.cancel);
		father = (EditText) findViewById(R.id.tv_child_father);
		mother = (EditText) findViewById(R.id.tv_child_mother);
		phone = (EditText) findViewById(R.id.tv_phone);
		clinic = (EditText) findViewById(R.id.tv_affiliated_clinic);
		address = (EditText) findViewById(R.id.tv_address);
		lv_sex  = (LinearLayout) findViewById(R.id.lv_child_sex);
		lv_birth = (LinearLayout) findViewById(R.id.lv_child_birth);
	}
	
	private void initValues(){
		if (getIntent() !=null){
			batchid = getIntent().getStringExtra("batch_id");
			childCode = getIntent().getStringExtra("childcode");
			type = getIntent().getStringExtra("type");
			// In add mode there is nothing to load, so the loading state ends at once and the form
			// is editable, with the button labelled for adding.
			if (type.equals("0")) {
				onLoadingSuccess();
				setTitleBar(true,"手动输入", true);
				rightBtn.setBackgroundDrawable(null);
				rightBtn.setText("添加");
				currentStarus = ADD_STATUS;
				setEditStatus(true);	
			} else if (type.equals("1")) {
				currentStarus = EDIT_STATUS;
				setEditStatus(false);
				setTitleBar(true,"手动输入", true);
				rightBtn.setBackgroundDrawable(null);
				rightBtn.setText("编辑");
				// childrenLogic must already exist here; it is created in initLogics.
				childrenLogic.getChildDetails(childCode, batchid);
			}
		}
		
	}
	
	private void registerListener() {
		button.setOnClickListener(this);
		lv_sex.setOnClickListener(this);
		lv_birth.setOnClickListener(this);
	}
	
	/**
	 * Turns focus on or off for every text field and enables or disables the sex and birth rows.
	 * In read-only mode, therefore, neither typing nor the pickers can change a value.
	 */
	private void setEditStatus(boolean isClick) {
		name.setFocusable(isClick);
		name.setFocusableInTouchMode(isClick);
		
		sex.setFocusable(isClick);
		sex.setFocusableInTouchMode(isClick);
		lv_sex.setEnabled(isClick);
		
		birth.setFocusable(isClick);
		birth.setFocusableInTouchMode(isClick);
		lv_birth.setEnabled(isClick);
		
		father.setFocusable(isClick);
		father.setFocusableInTouchMode(isClick);
		
		mother.setFocusable(isClick);
		mother.setFocusableInTouchMode(isClick);
		
		phone.setFocusable(isClick);
		phone.setFocusableInTouchMode(isClick);
		
		clinic.setFocusable(isClick);
		clinic.setFocusableInTouchMode(isClick);
		
		address.setFocusable(isClick);
		address.setFocusableInTouchMode(isClick);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:
			// Every value is read before the mode is checked, so it reflects the form at this tap.
			// In read-only mode the values are read but not used.
			childname = StringUtil.trimInnerSpaceStr(name.getText().toString());
			childbirth = birth.getText().toString();
			childsex = sex.getText().toString();
			childfather = StringUtil.trimInnerSpaceStr(father.getText().toString());
			childmother = StringUtil.trimInnerSpaceStr(mother.getText().toString());
			phoneNum = StringUtil.trimInnerSpaceStr(phone.getText().toString());
			affiliatedClinic = StringUtil.trimInnerSpaceStr(clinic.getText().toString());
			childAddress = StringUtil.trimInnerSpaceStr(address.getText().toString());
			// In edit mode the first tap only unlocks the form and relabels the button. The next
			// tap goes to the validation branch below.
			if (currentStarus == EDIT_STATUS) {
				currentStarus = ADD_STATUS;
				rightBtn.setBackgroundDrawable(null);
				rightBtn.setText("完成");
				setEditStatus(true);
				// The clear-date button is shown only when a birth date is already set.
				if (!StringUtil.isNullOrEmpty(childbirth)) {
					button.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.GONE);
				}
				name.requestFocus();
				// If a non-empty name was loaded, the cursor goes to the end of it, the text is
				// right-aligned and the soft keyboard is toggled, so typing can continue at once.
				if (childDetailInfo!=null && childDetailInfo.getChild_name() != null && childDetailInfo.getChild_name().length() > 0) {
					name.setSelection(childDetailInfo.getChild_name().length());
					name.setGravity(Gravity.RIGHT);
					((InputMethodManager)name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (currentStarus == ADD_STATUS) {
				// A name is required, while the phone is checked only when one is given.
				if (StringUtil.isNullOrEmpty(childname)) {
					showToast("儿童姓名不可为空！");
					return ;
				} else if (!TextUtils.isEmpty(phoneNum)) {
					// A phone equal to the loaded value skips the character check. An untouched
					// loaded number is accepted as it is, and isContainsFilter is never called for
					// it.
					if (!phoneNum.equals(phoneNumber)) {
						if (StringUtil.isContainsFilter(phoneNum)) {
							showToast("手机号码不能包含特殊字符！");
						return ;
						}
					}
				}
				showDialog("是否确认加入批次？");
			}
			break;
		// Tapping the loading view retries the detail request.
		case R.id.loading_view:
			childrenLogic.getChildDetails(childCode, batchid);
			break;
		case R.id.lv_child_sex:
			showSelectDialog("请选择性别", GENDER_TYPE);
			break;
		case R.id.lv_child_birth:
			pickDate(v);
			break;
		// Clears the birth date and hides this button, so an empty date is what gets sent.
		case R.id.cancel:
			birth.setText("");
			button.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a date picker set to today. The constructor gets no OnDateSetListener; instead the
	 * positive button reads the picker and calls onDateSet itself. The chosen date is applied only
	 * through that button.
	 */
	@SuppressLint("NewApi")
	public void pickDate(View v) { 
		Calendar cal = Calendar.getInstance();
		
		final DatePickerDialog mDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, null, 
				cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设定", new DialogInterface.OnClickListener(){
 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//通过mDialog.getDatePicker()获得dialog上的DatePicker组件，然后可以获取日期信息
				DatePicker datePicker = mDialog.getDatePicker();
	            int year = datePicker  .getYear();
	            //月份从0开始（0-11）
	            int month = datePicker.getMonth();
	            int day = datePicker.getDayOfMonth();
	            onDateSet(datePicker, year, month, day);
	            
	            System.out.println(year + "," + month + "," + day);
			}
        	  
          });
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.cancel();
				System.out.println("BUTTON_NEGATIVE~~");
			}
		});
        mDialog.show();
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Builds yyyy-MM-dd with zero padding and a one-based month: monthOfYear 2 and dayOfMonth
		// 5 give "-03-05".
		String dateString = year + "-"
				+ ((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
				+ "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long selecttime = 0;
		long currenttime = 0;
		// The chosen day parses to its midnight, so picking today gives a time not later than now
		// and is accepted. If parsing throws, both times stay 0, the comparison is false, and the
		// date is accepted.
		try {
			
			Date date = sdf.parse(dateString);

			selecttime = date.getTime();
			
			Date currentdate = new Date(System.currentTimeMillis());
			currenttime = currentdate.getTime();
			String datestr=sdf.format(currenttime);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
		// A future date is refused: a toast is shown, and setDateTime writes today's date into the
		// field instead.
		if (selecttime > currenttime) {
			showToast("出生日期不能大于当前系统日期");
			button.setVisibility(View.VISIBLE);
			setDateTime();
		} else {
			birth.setText(dateString);
			button.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes today's date in the same yyyy-MM-dd form that onDateSet produces.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDateTime(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");     
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
		String str = formatter.format(curDate);
		birth.setText(str);
	}
	
	/**
	 * Shows a bottom-styled confirm dialog built on a generic two-button layout; its cancel button
	 * only dismisses it.
	 */
	private void showDialog(String title){
		
		final Dialog pointDialog = new Dialog(this,R.style.bottom_dialog);//获取Dialog 
		pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);
		
		TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
		TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);
		 
		tv_error_title.setText(title);
		tvCancel.setText("取消");
		tvOk.setText("确认");
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pointDialog.dismiss();
			}
		});
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The length limits, 10 characters each, are checked on the fields' current text.
				// On failure the dialog stays open, so the user can cancel and edit.
				if (name.length() > 10) {
					showToast("儿童姓名不超过10个字!");
				} else if (father.length() > 10) {
					showToast("父亲姓名不超过10个字!");
				} else if (mother.length() > 10) {
					showToast("母亲姓名不超过10个字!");
				} else {
					showProgress("正在加载，请等待...");
					// Sends the values captured at the right-button tap. handleStateMessage
					// handles the save's success and failure codes.
					childrenLogic.saveRateChildDetails(childCode, batchid, affiliatedClinic, childname, childbirth, childsex, childfather, childmother, phoneNum , childAddress);
					pointDialog.dismiss();
				}
			}
		});
		
		pointDialog.show();
	}
	
	@SuppressLint("NewApi")
	private void showSelectDialog(String title, final String[] items) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The switch is on a constant, so it always takes the gender case. which indexes
				// GENDER_TYPE, not items.
				switch (SELECT_TYPE_GENDER) {
					case SELECT_TYPE_GENDER:
						sex.setText(GENDER_TYPE[which]);
						break;
					default:
						break;
				}
			}
		});
		
		builder.create().show();
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		String errorDesc;
		String error;
		Intent intent;
		switch (msg.what) {
			case Constants.GET_CHILD_DETAILS_URL_ACTION_SUCCESS:
				// Kept so the right-button handler can use the loaded name's length. The fields
				// are filled only when the object is non-null.
				childDetailInfo = ((ChildDetailInfo) msg.obj);
				onLoadingSuccess();
				if (childDetailInfo!=null) {
					name.setText(childDetailInfo.getChild_name());
					sex.setText(childDetailInfo.getChild_sex());
					birth.setText(childDetailInfo.getChild_birth_date());
					// A freshly loaded view hides the clear-date button. It reappears when editing
					// starts with a date set.
					button.setVisibility(View.GONE);
					father.setText(childDetailInfo.getChild_father_name());
					mother.setText(childDetailInfo.getChild_monther_name());
					phone.setText(childDetailInfo.getChild_mobile_number());
					phoneNumber = childDetailInfo.getChild_mobile_number();
					clinic.setText(childDetailInfo.getStation_name());
					address.setText(childDetailInfo.getChild_address());
				}
				break;
			case Constants.GET_CHILD_DETAILS_URL_ACTION_FAILURE:
				// Uses a default message unless the message carries its own. onLoadingFailure
				// shows it, and tapping the loading view retries.
				error = "获取数据失败";
				if (msg.obj != null) {
					error = msg.obj.toString();
				}
				onLoadingFailure(error);
				break;
			case Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_SUCCESS:
				if (msg.obj != null){
					showToast(msg.obj.toString());
				}
				// CLEAR_TOP with SINGLE_TOP returns to an existing ChildrenListActivity in the
				// task and closes the screens above it; the batch id is handed over.
				intent = new Intent(this, ChildrenListActivity.class);
				intent.putExtra("batch_id", batchid);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			// A save failure only shows a toast, and the form stays editable for another attempt.
			case Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_FAILURE:
				errorDesc = "获取数据失败";
				if (msg.obj != null)
					errorDesc = msg.obj.toString();
				showToast(errorDesc);
				break;
			default:
				break;
		}
	}

	/**
	 * Creates the logic object and registers this screen's handler with it. handleStateMessage
	 * handles the result codes of the requests made through it.
	 */
	@Override
	protected void initLogics() {
		childrenLogic = new ChildrenLogic();
		childrenLogic.addHandler(getHandler());
	}

}
