/*
 * Screen for creating a batch: the user enters a batch name, picks the accounts it is assigned to
 * and a survey start date, then confirms a save through ChildrenLogic. The date defaults to today,
 * and when no accounts are selected onResume asks UserLogic for the area's users, whose reply
 * becomes the selection, meaning the whole area. The account row opens AreaUserListActivity with
 * the current selection, and its result replaces selectList, the area and the all-or-partial flag
 * shown by changeStatus. Replies from both logic objects arrive as messages in handleStateMessage,
 * and a successful save closes the screen.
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
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.user.logic.UserLogic;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新建批次
 */
public class AddBatchActivity extends BasicActivity implements DatePickerDialog.OnDateSetListener{
	 private TextView left,right,account,tv_survey_time;
	 private EditText recation;
	 private RelativeLayout designated_account,survey_time;
	 private int mCount=0;
	 private  DatePickerDialog.OnDateSetListener dateSetListener;
	 private DatePicker datePicker;
	 /**
	  * Comma-separated login names sent to saveBatch; built from selectList at save time and left
	  * unchanged when the selection is empty.
	  */
	 private String assign_user="";
	 private ChildrenLogic childrenLogic;
	 private UserLogic userLogic;
	 /**
	  * "1" means the whole area is chosen; any other value, including null from a result, shows as
	  * partial in changeStatus. It is also passed to the account picker.
	  */
	 private String isallchosen="1";
	 private List<UserInfo> userInfoList=new ArrayList<UserInfo>();
	 /**
	  * Accounts the batch is assigned to; after a fetch it is the same object as userInfoList, so
	  * clearing one clears both.
	  */
	 private List<UserInfo> selectList=new ArrayList<UserInfo>();
	 private String  area_id,area_name;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_batch_layout);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		left=(TextView)findViewById(R.id.title_left);
		right=(TextView)findViewById(R.id.title_right);
		recation=(EditText)findViewById(R.id.recation_editText);
        account=(TextView)findViewById(R.id.tv_designated_account);
        tv_survey_time=(TextView)findViewById(R.id.tv_surery_date);
        designated_account=(RelativeLayout)findViewById(R.id.rl_designated_account);
        survey_time=(RelativeLayout)findViewById(R.id.rl_survey_time);
	}
	
	/**
	 * Prefilling today's date means the date check on save passes even if the user never opens the
	 * picker.
	 */
	private void initValues() {
		if(getIntent()!=null){
			area_id=getIntent().getStringExtra("area_id");
			area_name=getIntent().getStringExtra("area_name");
			account.setText(area_name+"全部");
		}
		//Record the current system date
		setDateTime();
	}

	private void registerListener() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		designated_account.setOnClickListener(this);
		survey_time.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//Back
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// The name is checked before the date; the save itself runs only from the confirmation
			// dialog's OK button.
			if(StringUtil.isNullOrEmpty(recation.getText().toString())){
				showToast("批次名称必须输入！");
			}else if(StringUtil.isNullOrEmpty(tv_survey_time.getText().toString())){
				showToast("请选择调查起始日期！");
			}else {
				showPointDialog("确定要保存该批次？");
			}
			break;
		//Select the account
		case R.id.rl_designated_account:
			//Select new screen
			Intent area_account=new Intent(this,AreaUserListActivity.class);
			area_account.putExtra("area_id",area_id);//Current city ID
			area_account.putExtra("area_name",area_name);//Current city name
			area_account.putExtra("isallchosen",isallchosen);//Select all the identifier
			// The selection is passed only when non-empty; the picker's onResume clears and
			// reloads it either way.
			if(selectList!=null&&selectList.size()>0){
				area_account.putExtra("selectlist", (Serializable)selectList);//Select the list
			}
			// Request code 1; onActivityResult does not check the request or result code.
			startActivityForResult(area_account,1);
			break;
		//Select date
		case R.id.rl_survey_time:
			pickDate(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出保存批次确认对话框
	 */
	private void showPointDialog(String title) {
		final Dialog pointDialog = new Dialog(this, R.style.bottom_dialog);
		pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);
		TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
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
				//Select the login_name value
				if(selectList!=null&&selectList.size()>0){
					assign_user="";
					for(int i=0;i<selectList.size();i++){
						// Each name is put in front of the existing string, so the order is
						// reversed: a, b, c give "a,", then "b,a,", then "c,b,a,", and cutting the
						// last character leaves "c,b,a". Every pass adds a comma, so the string is
						// never empty when it is cut.
						assign_user=selectList.get(i).getLogin_name()+","+assign_user;
					}
					//Remove the trailing comma from assign_user
					assign_user=assign_user.subSequence(0,assign_user.length()-1).toString();
				}
				//Save batch
				showProgress("正在保存，请稍后");
				// The batch name goes through StringUtil.trimInnerSpaceStr; the date text is sent
				// exactly as shown, in yyyy-MM-dd form. The outcome comes back as SAVE_BATCH
				// messages in handleStateMessage.
				childrenLogic.saveBatch(StringUtil.trimInnerSpaceStr(recation.getText().toString()),area_id,assign_user,tv_survey_time.getText().toString());
				pointDialog.dismiss();
			}
		});
		pointDialog.show();
	}
	/**
	 * When onResume refresh data
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the picker, onActivityResult runs before onResume, so a selection it
		// delivered is kept and not refetched. Only an empty selection triggers a fetch of the
		// whole area, which is why the flag is reset to "1" first.
		if(selectList==null||selectList.size()<=0){
			isallchosen="1";
			changeStatus();
			userLogic.getAreaUser(area_id);
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing first means a picker closed without result data leaves the selection empty, so
		// the onResume that follows refetches the area and shows it as all chosen.
		selectList.clear();//Empty the data list
		if(data!=null){
			selectList=(List<UserInfo>) data.getSerializableExtra("selectlist");
			area_name=data.getStringExtra("area_name");
			area_id=data.getStringExtra("select_id");
			isallchosen=data.getStringExtra("isallchosen");
		}
		//Account in full or in part
		changeStatus();
	}
	
	/**
	 * Change state
	 */
	public void changeStatus(){
		if("1".equals(isallchosen)){
			account.setText(area_name+"全部");
		}else{
			account.setText(area_name+"部分");
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case Constants.GET_AREAUSER_URL_ACTION_SUCCESS:
			// The fetched list is used directly as the selection, so by default every account in
			// the area is assigned.
			userInfoList=(List<UserInfo>) msg.obj;
			selectList=userInfoList;
			break;
		case Constants.GET_AREAUSER_URL_ACTION_FAILURE:
			String errorDesc = "获取数据失败";
			if (msg.obj != null) {
				errorDesc = msg.obj.toString();
			}
			showToast(errorDesc);
			break;
		case Constants.SAVE_BATCH_URL_ACTION_SUCCESS:
			// The server's message is shown and the screen closes, ending the flow.
			showToast(msg.obj.toString());
			finish();
			break;
		case Constants.SAVE_BATCH_URL_ACTION_FAILURE:
			String error = "获取数据失败";
			if (msg.obj != null) {
				error = msg.obj.toString();
			}
			showToast(error);
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void initLogics() {
		childrenLogic=new ChildrenLogic();
		// Both logic objects are given this activity's handler so their replies come back to this
		// screen.
		childrenLogic.addHandler(getHandler());
		userLogic=new UserLogic();
		userLogic.addHandler(getHandler());
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private void setDateTime(){
		// Uses the device's default locale, unlike onDateSet which fixes Locale.CHINA; both
		// produce yyyy-MM-dd text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//Get the current time
		String dateStr = formatter.format(curDate);
		tv_survey_time.setText(dateStr);
	}
	
	/**
	 * Select the date
	 * @param v
	 */
	public void pickDate(View v){
	    Calendar cal = Calendar.getInstance();
	    // The dialog gets no listener and opens on today's date, not the date already shown; the
	    // replaced buttons decide what happens.
	    final DatePickerDialog mDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, null,
	            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "设定", new DialogInterface.OnClickListener() {
        	
            @SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
                // The chosen date is read straight from the picker and passed to onDateSet, so
                // only "设定" changes the shown date; "取消" just cancels.
                DatePicker datePicker = mDialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth(); 
                onDateSet(datePicker, year, month, day);
                System.out.println(year+","+month+","+day);
            }
        });
        mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDialog.cancel();
                System.out.println("BUTTON_NEGATIVE~~");
            }
        });
        mDialog.show();
	}
		
	/**
	 * Used by showDatePickDialog.
	 */
	class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context, int theme,
                OnDateSetListener callBack, int year, int monthOfYear,
             int dayOfMonth) {
         super(context, theme, callBack, year, monthOfYear, dayOfMonth);
     }
 
     // Keeps the dialog from reporting the date again when it stops
     @Override
     protected void onStop() {
     }
	}
	
	/**
	 *
	 * 显示日期时间选择器
	 */
	@SuppressLint("NewApi")
	@Override
	protected void showDatePickDialog(DatePickerDialog.OnDateSetListener dateSetListener) {
		// 返回一个日历实例
		Calendar calendar = Calendar.getInstance();
		// 根据日历得到年月日
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, which is what DatePickerDialog expects for monthOfYear.
		int monthOfYear = calendar.get(Calendar.MONTH);

		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// 新建日期选择对话框实例
		DatePickerDialog datePickerDialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
				dateSetListener, year, monthOfYear, dayOfMonth);
		// 显示对话框
		datePicker = datePickerDialog.getDatePicker();
		// The picker is kept in the field so tryNotifyDateSet can read its date later.
		datePickerDialog.show();
	}
	
	@Override
	protected void onStop() {
		// Runs before super.onStop; it does nothing while dateSetListener is null, and when that
		// is set it also needs datePicker from showDatePickDialog.
		tryNotifyDateSet();
		super.onStop();
	}

	// 响应控件的改动
	private void tryNotifyDateSet() {
		if (dateSetListener != null) {
			// 获取日期控件
			datePicker.clearFocus();
			// 通知监听器当前选择的日期
			dateSetListener.onDateSet(datePicker, datePicker.getYear(),
					datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The month is zero-based, so one is added, and month and day are padded to two digits:
		// monthOfYear 2 and dayOfMonth 5 give the year followed by "-03-05".
		String dateString = year
				+ "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
				+ "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		try {
			Date date = format.parse(dateString);
			long dateTime = date.getTime();
			long now = new Date(System.currentTimeMillis()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// This text is what the save sends as the survey date.
		tv_survey_time.setText(dateString);
	}
}
