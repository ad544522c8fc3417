/*
 * Collects a child's name, parents' names and birth date as search criteria and requires at least
 * one of them before sending a search through ChildrenLogic. The result comes back asynchronously
 * as a handler message in handleStateMessage. With one match, ChildDetailActivity opens, told
 * whether the child's batch list contains this screen's batch_id. With several matches, a result
 * list opens; with none, a dialog offers manual entry. The birth-date field is set from a date
 * picker, which rejects future dates.
 */
package com.veldanix.nbjzl.ui.children;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.logic.children.model.ChildrenInfo;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConditionQueryActivity extends BasicActivity implements 
			DatePickerDialog.OnDateSetListener{
	private EditText childname,childfathername,childmothername,childbirth;
	private ChildrenLogic childrenLogic;
	private List<ChildrenInfo> childInfoList;
	/**
	 * batch_id comes from the launching intent and is forwarded to every screen started here; the
	 * other strings hold the inputs of the last query.
	 */
	private String name,fathername,mothername,birth,batch_id;
	private ImageButton cancel;
	private Button queryBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_info_activity);
		// initViews must run before registerListener, which dereferences the view fields it
		// assigns.
		initViews();
		initValues();
		registerListener();
	}
	

	private void initViews(){
		childname= (EditText)findViewById(R.id.child_name);
		childfathername= (EditText)findViewById(R.id.father_name);
		childmothername= (EditText)findViewById(R.id.mother_name);
		childbirth=(EditText)findViewById(R.id.child_birth);
		queryBtn=(Button)findViewById(R.id.query_icon);
		cancel = (ImageButton) findViewById(R.id.cancel);
	}
	private void initValues(){
		setTitleBar(true, "条件查询", false);
		if(getIntent()!=null){
			// If the extra is absent, batch_id stays null; then no batch segment can equal it, so
			// hasInBatch stays false.
			batch_id  = getIntent().getStringExtra("batch_id");	
		}
	}
	private void registerListener(){
		cancel.setOnClickListener(this);
		childbirth.setOnClickListener(this);
		queryBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.cancel:
				// Clears the chosen birth date; the clear button is made visible only after a date
				// is picked.
				childbirth.setText("");
				cancel.setVisibility(View.GONE);
			break;
			case R.id.child_birth:
				pickDate(v);
			break;
			case R.id.query_icon:
				// Inner spaces are stripped from the three names with trimInnerSpaceStr, while the
				// birth date is taken as displayed.
				name = StringUtil.trimInnerSpaceStr(childname.getText().toString());
				fathername = StringUtil.trimInnerSpaceStr(childfathername.getText().toString());
				mothername = StringUtil.trimInnerSpaceStr(childmothername.getText().toString());
				birth = childbirth.getText().toString();
				// A request is sent only when at least one field is non-empty.
				if(StringUtil.isNullOrEmpty(name)&&StringUtil.isNullOrEmpty(fathername)&&StringUtil.isNullOrEmpty(mothername)&&StringUtil.isNullOrEmpty(birth)){
					showToast("至少填写一项！");
				}else{
					showProgress("正在加载，请等待...");
					// The reply arrives later through the handler registered in initLogics, as a
					// SEARCH_CHILD_LIST_URL_ACTION_SUCCESS or _FAILURE message.
					childrenLogic.searchChildList("",name,birth,fathername,mothername,"1002");
				}
			break;
		}
	}
	
    @SuppressLint("NewApi")
	public void pickDate(View v) {
		Calendar cal = Calendar.getInstance();
		// The listener is null, so the date reaches onDateSet only through the custom positive
		// button below, which reads the picker and calls it directly. The picker opens on today.
		final DatePickerDialog mDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "设定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				onDateSet(datePicker, year, month, day);
				System.out.println(year + "," + month + "," + day);
			}
		});
		mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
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
		// The picker's month is zero-based, so one is added, and month and day are zero-padded;
		// for example, month index 2 and day 5 give the suffix "-03-05".
		String dateString = new StringBuilder()
				.append(year)
				.append("-")
				.append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
				.append("-")
				.append(((dayOfMonth) < 10 ? "0" + (dayOfMonth) : (dayOfMonth)))
				.toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long selecttime = 0;
		long currenttime = 0;
		try{
			// The parsed date is midnight of the chosen day. If parsing throws, both times stay 0,
			// the comparison below is false and the date is accepted.
			Date date = sdf.parse(dateString);
			selecttime = date.getTime();
		    currenttime = new Date(System.currentTimeMillis()).getTime();
		    sdf.format(currenttime);
		}catch (Exception e){
			e.printStackTrace();
		}
		
	    // Because the chosen date is midnight, picking today never exceeds the current time and is
	    // accepted; a future day is replaced by today's date instead.
	    if(selecttime>currenttime){
	    	showToast("出生日期不能大于当前系统日期");
	    	setDateTime();
	    	cancel.setVisibility(View.VISIBLE);
	    }else{
	    	childbirth.setText(dateString);
	    	cancel.setVisibility(View.VISIBLE);
	    }
	}
	
	@SuppressLint("SimpleDateFormat") 
	private void setDateTime() {        
		// 当前日期        
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");      
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);  
		childbirth.setText(str);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case Constants.SEARCH_CHILD_LIST_URL_ACTION_SUCCESS:
				childInfoList = (List<ChildrenInfo>) msg.obj;
				// A null result list is ignored without any message.
				if(childInfoList!=null){
					if(childInfoList.size()==0){
						showDialog("查无此人");
					}else if(childInfoList.size()==1){
						ChildrenInfo childrenInfo = childInfoList.get(0);
						String batchId = childrenInfo.getBatch_id();
						boolean hasInBatch = false;
						if(!TextUtils.isEmpty(batchId)){
							// The child's batch ids are '@'-separated, and hasInBatch becomes true
							// when any segment equals this screen's batch_id exactly.
							String str[] = batchId.split("@");
							for(int i =0;i<str.length;i++){
								if(str[i].equals(batch_id)){
									hasInBatch = true;
									break;
								}
							}
						}
						Intent intent = new Intent(ConditionQueryActivity.this,ChildDetailActivity.class);
						intent.putExtra("child_code", childInfoList.get(0).getChild_code());
						intent.putExtra("batch_id", batch_id);
						intent.putExtra("hasInBatch", hasInBatch);
						startActivity(intent);
					}else if(childInfoList.size()>1){
						Intent intent = new Intent(ConditionQueryActivity.this,SearchChildrenResultListActivity.class);
						// The cast succeeds only if the list's runtime class implements
						// Serializable.
						intent.putExtra("childInfoList", (Serializable) childInfoList);
						intent.putExtra("batch_id", batch_id);
						intent.putExtra("from_type", "1");
						startActivity(intent);
					}
				}
			break;
			case Constants.SEARCH_CHILD_LIST_URL_ACTION_FAILURE:
				String error = "获取数据失败";
				// A failure object, when present, replaces the default error text with its
				// toString.
				if(msg.obj!=null){
					error = msg.obj.toString();
				}
				showToast(error);
			break;
		}
	}
	private void showDialog(String title){
		// Cancel only dismisses the dialog, while the manual-entry button opens
		// ManualnputInfoActivity with type "0" and closes this screen.
		final Dialog pointDialog = new Dialog(this,R.style.bottom_dialog);
		pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);
		TextView tv_error_title = (TextView) pointDialog.findViewById(R.id.tv_error_title);
		TextView tvCancel = (TextView) pointDialog.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) pointDialog.findViewById(R.id.tv_relogin);
		tv_error_title.setText(title);
		tvCancel.setText("取消");
		tvOk.setText("手动输入");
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
				Intent intent = new Intent(ConditionQueryActivity.this,ManualnputInfoActivity.class);
				intent.putExtra("batch_id", batch_id);
				intent.putExtra("type", "0");
				startActivity(intent);
				finish();
			}
		});
		pointDialog.show();
	}
	
	@Override
	protected void initLogics() {
		childrenLogic = new ChildrenLogic();
		// Registering this activity's handler is what routes search results to handleStateMessage;
		// without it, onClick's query would get no reply here.
		childrenLogic.addHandler(getHandler());
	}

}
