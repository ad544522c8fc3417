/*
 * Shows one child's detail record fetched through ChildDetailActivity's childrenLogic. It lets the
 * user attach a remark to single fields or add the child to the activity's batch. After
 * onActivityCreated wires views and listeners, requestData asks for the record, loadingSuccess
 * fills the views through setData, and loadingFailure reports an error. Tapping a field opens
 * showRemarkDialog, whose confirm sends every remark at once with the edited one replaced;
 * remarkSuccess then shows the new text locally and requests the record again. State shared across
 * these steps sits in batch_id, remark_id and the cached remark_* strings.
 */
package com.veldanix.nbjzl.ui.children.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.framework.ui.base.BasicFragment;
import com.veldanix.nbjzl.logic.children.model.ChildDetailInfo;
import com.veldanix.nbjzl.ui.children.ChildDetailActivity;

/**
 * The host must be a ChildDetailActivity, since onActivityCreated casts mActivity to it and any
 * other host throws ClassCastException there.
 */
@SuppressWarnings("deprecation")
public class ChildBaseInfoFragment extends BasicFragment {
	
	private TextView ed_child_name;// 姓名
	private TextView ed_child_father_name;// 父亲名字
	private TextView ed_child_mother_name;// 母亲名字
	private TextView ed_hjlx;//户籍类型
	private TextView ed_status;
	private TextView ed_jzd;//居住地
	private TextView tv_child_sex;//性别
	private TextView ed_date_name;//出生日期
	private TextView ed_phone_remark;
    private TextView ed_jzd_remark;
    private TextView ed_zzmz;
	
	/**
	 * Remark text views; each sits inside its own *_remark_view row, which setData hides when that
	 * remark is empty.
	 */
	private TextView ed_sex_remark;
	private TextView ed_remark_name;
	private TextView ed_date_remark;
	private TextView ed_mobile_phone_no;
	
	/**
	 * Clickable field rows; each opens the remark dialog for its field, and its id doubles as the
	 * type code that tells showRemarkDialog and remarkSuccess which remark is meant.
	 */
	private LinearLayout ll_name_view;// 姓名
	private LinearLayout ll_sex_view;// 性别
	private LinearLayout ll_date_view;// 出生日期
	private LinearLayout ll_jzmz_view;// 居住民族
	private LinearLayout ll_jzd_view;// 居住地
	private LinearLayout ll_phone_remark_view;//电话备注
	private LinearLayout ll_phone_view;
    private LinearLayout ll_jzmz_remark_view;
    private LinearLayout ll_jzd_remark_view;
	
    private LinearLayout ll_sex_remark_view;
	private LinearLayout ll_name_remark_view;
	private LinearLayout ll_date_remark_view;
	private TextView ed_zzmz_remark;
	
	private LinearLayout ll_other_view;//其他备注
	private TextView ed_other;
	/**
	 * Holds the add-to-batch button; hidden when the child is already in a batch or after
	 * setAddView.
	 */
	private RelativeLayout rl_add_view;
	
	private Button btn_add;
	
	
	/**
	 * Last non-null record passed to loadingSuccess; a null record never overwrites it.
	 */
	public ChildDetailInfo childDetailInfo;
	
	/**
	 * Cast host that supplies child_code, batch_id, hasInBatch and childrenLogic to every request
	 * made here.
	 */
	private ChildDetailActivity activity;
	
	/**
	 * Stays null until initValues finds the child in a batch or remarkSuccess copies it;
	 * requestData sends it as it stands.
	 */
	private String batch_id;
	
	/**
	 * Remark text last confirmed in the dialog for each field; remarkSuccess writes the one
	 * matching the result type into its view, so each is only meaningful after its field's dialog
	 * was confirmed.
	 */
	private String remark_name,remark_sex,remark_date,remark_jzmn,remark_jzd,remark_phone,remark_other;//备注内容
	
	/**
	 * Taken from the last loaded record in setData and sent back with every remarkChild call; null
	 * until the first record is set.
	 */
	private String remark_id;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_child_base_info_layout, this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: views must be looked up before initValues touches rl_add_view, and
		// batch_id must be set in initValues before requestData reads it.
		activity = (ChildDetailActivity) mActivity;
		initViews();
		initValues();
		registerListener();
	}
	
	private void initViews(){
		
		// Several layout ids differ from the field names, e.g. ed_remark_name reads
		// R.id.ed_name_remark and ed_date_name reads R.id.ed_child_birthday; the cases in onClick
		// must use the layout ids.
		btn_add = (Button) mView.findViewById(R.id.btn_add);
		
		ll_name_view = (LinearLayout) mView.findViewById(R.id.ll_name_view);
		ed_child_name = (TextView) mView.findViewById(R.id.ed_child_name);
		ed_remark_name = (TextView) mView.findViewById(R.id.ed_name_remark);//备注信息
		
		ll_date_view = (LinearLayout) mView.findViewById(R.id.ll_date_view);
		ed_date_name = (TextView) mView.findViewById(R.id.ed_child_birthday);
		ed_date_remark = (TextView) mView.findViewById(R.id.ed_date_remark);//备注
		
		ll_sex_view = (LinearLayout) mView.findViewById(R.id.ll_sex_view);
		tv_child_sex = (TextView) mView.findViewById(R.id.tv_child_sex);
		ed_sex_remark = (TextView) mView.findViewById(R.id.ed_sex_remark);//备注
		
		ed_child_father_name = (TextView) mView.findViewById(R.id.ed_child_father_name);
		ed_child_mother_name = (TextView) mView.findViewById(R.id.ed_child_mother_name);
		ed_mobile_phone_no = (TextView) mView.findViewById(R.id.ed_mobile_phone_no);
		ed_phone_remark = (TextView) mView.findViewById(R.id.ed_phone_remark);
		
		ll_jzmz_view = (LinearLayout) mView.findViewById(R.id.ll_jzmz_view);
		ed_zzmz = (TextView) mView.findViewById(R.id.ed_zzmz);
		ed_zzmz_remark = (TextView) mView.findViewById(R.id.ed_zzmz_remark);
		
		ll_jzd_view = (LinearLayout) mView.findViewById(R.id.ll_jzd_view);
		ed_jzd = (TextView) mView.findViewById(R.id.ed_jzd);
		ed_jzd_remark = (TextView) mView.findViewById(R.id.ed_jzd_remark);
		
		ed_hjlx = (TextView) mView.findViewById(R.id.ed_hjlx);
		ed_status = (TextView) mView.findViewById(R.id.ed_status);
		
		ll_phone_view = (LinearLayout) mView.findViewById(R.id.ll_phone_view);
        ll_phone_remark_view = (LinearLayout) mView.findViewById(R.id.ll_phone_remark_view);
        ll_name_remark_view = (LinearLayout) mView.findViewById(R.id.ll_name_remark_view);
        ll_date_remark_view = (LinearLayout) mView.findViewById(R.id.ll_date_remark_view);
        ll_sex_remark_view = (LinearLayout) mView.findViewById(R.id.ll_sex_remark_view);
        ll_jzmz_remark_view = (LinearLayout) mView.findViewById(R.id.ll_jzmz_remark_view);
        ll_jzd_remark_view = (LinearLayout) mView.findViewById(R.id.ll_jzd_remark_view);
		
		rl_add_view = (RelativeLayout) mView.findViewById(R.id.rl_add_view);
		
		ll_other_view = (LinearLayout) mView.findViewById(R.id.ll_other_view);
		ed_other = (TextView) mView.findViewById(R.id.ed_other);
	}
	
	//初始化数据
	private void initValues(){
		if(activity.hasInBatch){//如果已经加入过批次，则去掉加入按钮
			rl_add_view.setVisibility(View.GONE);
			// Only this branch copies batch_id, so a child not yet in a batch is requested with a
			// null batch id.
			batch_id = activity.batch_id;
		}else{
			rl_add_view.setVisibility(View.VISIBLE);
		}
		requestData();
	}
	
	private void registerListener(){
		// Both the row and its value view are registered so a tap anywhere on a field reaches
		// onClick; the remark rows themselves get no listener.
		ll_phone_view.setOnClickListener(this);
		ed_mobile_phone_no.setOnClickListener(this);

		ll_name_view.setOnClickListener(this);
		ed_child_name.setOnClickListener(this);

		ll_date_view.setOnClickListener(this);
		ed_date_name.setOnClickListener(this);

		ll_sex_view.setOnClickListener(this);
		tv_child_sex.setOnClickListener(this);

		ll_jzmz_view.setOnClickListener(this);
		ed_zzmz.setOnClickListener(this);
		ll_jzd_view.setOnClickListener(this);
		ed_jzd.setOnClickListener(this);
		
		rl_add_view.setOnClickListener(this);
		
		ll_other_view.setOnClickListener(this);
		ed_other.setOnClickListener(this);
		
		btn_add.setOnClickListener(this);
	}
	
	public void requestData(){//网络请求
		// Returns nothing; the views change only when loadingSuccess or loadingFailure is later
		// called with the outcome.
		activity.childrenLogic.getChildDetails(activity.child_code,batch_id);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The base class handles every tap first, before the id switch below.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.ll_name_view:
		case R.id.ed_child_name:
			// The current remark text prefills the dialog, and the row id, never the value view
			// id, is passed as type, so both taps on a field give the same type.
			showRemarkDialog(ed_remark_name.getText().toString().trim(),R.id.ll_name_view);
			break;
		case R.id.ll_sex_view:
		case R.id.tv_child_sex:
			showRemarkDialog(ed_sex_remark.getText().toString().trim(),R.id.ll_sex_view);
			break;
		case R.id.ll_date_view:
		case R.id.ed_child_birthday:
			showRemarkDialog(ed_date_remark.getText().toString().trim(),R.id.ll_date_view);
			break;
		case R.id.ll_phone_view:
		case R.id.ed_mobile_phone_no:
			showRemarkDialog(ed_phone_remark.getText().toString().trim(),R.id.ll_phone_view);
			break;
		case R.id.ll_jzmz_view:
		case R.id.ed_zzmz:
			showRemarkDialog(ed_zzmz_remark.getText().toString().trim(),R.id.ll_jzmz_view);
			break;
		case R.id.ll_jzd_view:
		case R.id.ed_jzd:
			showRemarkDialog(ed_jzd_remark.getText().toString().trim(),R.id.ll_jzd_view);
			break;
		case R.id.ll_other_view:
		case R.id.ed_other:
			// For the other-remarks field the value view itself holds the remark, so its own text
			// prefills the dialog.
			showRemarkDialog(ed_other.getText().toString().trim(),R.id.ll_other_view);
			break;
		case R.id.btn_add:
			showDialog("是否确认加入批次？");
			break;
			
		// A tap on loading_view repeats the detail request with the current batch_id.
		case R.id.loading_view:
			requestData();
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	private void showDialog(String title){
		final Dialog pointDialog;
		pointDialog = new Dialog(getActivity(),
				R.style.bottom_dialog);
		// Reuses a generic two-button layout; only the title and the two button labels are set
		// here.
		pointDialog.setContentView(R.layout.dialog_forget_gesture_pwd_layout);
		TextView tv_error_title = (TextView) pointDialog
				.findViewById(R.id.tv_error_title);
		final TextView tvCancel = (TextView) pointDialog
				.findViewById(R.id.tv_cancel);
		final TextView tvOk = (TextView) pointDialog
				.findViewById(R.id.tv_relogin);
		tv_error_title.setText(title);
		
		tvCancel.setText("取消");
		tvOk.setText("确认");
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
				showProgress("正在添加儿童，请稍等...");
				// Uses activity.batch_id rather than this fragment's batch_id, which is still null
				// when the child was not in a batch at start.
				activity.childrenLogic.addBatchChild(activity.batch_id,activity.child_code);//添加儿童
			}
		});
		pointDialog.show();
	}
	
	public void loadingSuccess(ChildDetailInfo childDetailInfo) {
		// onLoadingSuccess runs even for a null record; a null record leaves the views and
		// childDetailInfo as they were.
		onLoadingSuccess();
		if (childDetailInfo != null) {
			this.childDetailInfo = childDetailInfo;
			setData(childDetailInfo);
		}
	}

	public void loadingFailure(Message msg) {
		String message = "获取数据失败";
		// With a null msg.obj the fixed default message is shown; otherwise whatever its toString
		// gives.
		if (msg.obj != null) {
			message = msg.obj.toString();
		}
		onLoadingFailure(message);
	}
	
	public void setData(ChildDetailInfo childDetailInfo){//网络请求后设置数据
		// Kept because every later remark submission must send this id back.
		remark_id = childDetailInfo.getRemark_id();
		ed_child_name.setText(childDetailInfo.getChild_name());
		ed_remark_name.setText(childDetailInfo.getChild_remark_name());
		// TextUtils.isEmpty treats null and "" alike, so a missing remark hides the row instead of
		// showing an empty one; the same rule repeats for each field below.
		if(!TextUtils.isEmpty(childDetailInfo.getChild_remark_name())){
			ll_name_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_name_remark_view.setVisibility(View.GONE);
		}
		
		ed_date_name.setText(childDetailInfo.getChild_birth_date());
		ed_date_remark.setText(childDetailInfo.getChild_remark_birth());
		if(!TextUtils.isEmpty(childDetailInfo.getChild_remark_birth())){
			ll_date_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_date_remark_view.setVisibility(View.GONE);
		}
		
		tv_child_sex.setText(childDetailInfo.getChild_sex());
		ed_sex_remark.setText(childDetailInfo.getChild_remark_sex());
		if(!TextUtils.isEmpty(childDetailInfo.getChild_remark_sex())){
			ll_sex_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_sex_remark_view.setVisibility(View.GONE);
		}
		
		ed_child_father_name.setText(childDetailInfo.getChild_father_name());
		ed_child_mother_name.setText(childDetailInfo.getChild_monther_name());
		ed_mobile_phone_no.setText(childDetailInfo.getChild_mobile_number());
		
		ed_child_mother_name.setText(childDetailInfo.getChild_monther_name());
		
		ed_zzmz.setText(childDetailInfo.getStation_name());
		ed_zzmz_remark.setText(childDetailInfo.getChild_remark_station_name());
		if(!TextUtils.isEmpty(childDetailInfo.getChild_remark_station_name())){
			ll_jzmz_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_jzmz_remark_view.setVisibility(View.GONE);
		}
		
		ed_hjlx.setText(childDetailInfo.getChild_residence_type());
		ed_status.setText(childDetailInfo.getChild_status());
		
		ed_jzd.setText(childDetailInfo.getChild_address());
		ed_jzd_remark.setText(childDetailInfo.getChild_remark_address());
		if(!TextUtils.isEmpty(childDetailInfo.getChild_remark_address())){
			ll_jzd_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_jzd_remark_view.setVisibility(View.GONE);
		}
		
		ed_phone_remark.setText(childDetailInfo.getMobile_phone_remark());
		if(!TextUtils.isEmpty(childDetailInfo.getMobile_phone_remark())){
			ll_phone_remark_view.setVisibility(View.VISIBLE);
		}else{
			ll_phone_remark_view.setVisibility(View.GONE);
		}
		
		// The other-remarks text is set without touching ll_other_view, so that row keeps whatever
		// visibility it had.
		ed_other.setText(childDetailInfo.getChild_remark());
	}
	
	
	public void setAddView(){
			// Only hides; nothing in this class shows the add row again once gone.
			if(rl_add_view.getVisibility() == View.VISIBLE){
				rl_add_view.setVisibility(View.GONE);
			}
	}
	
	public void remarkSuccess(InfoResult infoResult){
		// Copies the activity's batch id first so the refresh below asks for the record within
		// that batch.
		batch_id = activity.batch_id;
		requestData();//加入成功后重新获取主页信息
		
		String message = "备注成功";
		// A null result keeps the default message and gives type 0, which matches no case, so no
		// remark view changes locally.
		if(infoResult != null){
			message = infoResult.getMessage();
		}
		setAddView();
		showToast(message);
		int type = infoResult != null ? infoResult.getType() : 0;
		// Example: after confirming "x" for the sex field, type is R.id.ll_sex_view, so the sex
		// remark row is shown with remark_sex "x" until the refreshed record arrives and setData
		// rewrites every field.
		switch (type) {
		case R.id.ll_name_view:
			if(ll_name_remark_view.getVisibility() == View.GONE){
				ll_name_remark_view.setVisibility(View.VISIBLE);
			}
			ed_remark_name.setText(remark_name);
			break;
		case R.id.ll_sex_view:
			if(ll_sex_remark_view.getVisibility() == View.GONE){
				ll_sex_remark_view.setVisibility(View.VISIBLE);
			}
			ed_sex_remark.setText(remark_sex);
			break;
		case R.id.ll_date_view:
			if(ll_date_remark_view.getVisibility() == View.GONE){
				ll_date_remark_view.setVisibility(View.VISIBLE);
			}
			ed_date_remark.setText(remark_date);
			break;
		case R.id.ll_phone_view:
			if(ll_phone_remark_view.getVisibility() == View.GONE){
				ll_phone_remark_view.setVisibility(View.VISIBLE);
			}
			ed_phone_remark.setText(remark_phone);
			break;
		case R.id.ll_jzmz_view:
			if(ll_jzmz_remark_view.getVisibility() == View.GONE){
				ll_jzmz_remark_view.setVisibility(View.VISIBLE);
			}
			ed_zzmz_remark.setText(remark_jzmn);
			break;
		case R.id.ll_jzd_view:
			if(ll_jzd_remark_view.getVisibility() == View.GONE){
				ll_jzd_remark_view.setVisibility(View.VISIBLE);
			}
			ed_jzd_remark.setText(remark_jzd);
			break;
		case R.id.ll_other_view:
			// Here the row toggled is the field row itself, since other remarks have no separate
			// remark row.
			if(ll_other_view.getVisibility() == View.GONE){
				ll_other_view.setVisibility(View.VISIBLE);
			}
			ed_other.setText(remark_other);
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	private void showRemarkDialog(String remark,final int type){
		LayoutInflater factory = LayoutInflater.from(activity); 
		// Inflated without a parent because the AlertDialog below takes the view as its content.
		View editTextView = factory.inflate(R.layout.dialog_add_notice, null); 
		final EditText editText = (EditText) editTextView.findViewById(R.id.ed_notice_name);
		TextView cancel = (TextView) editTextView.findViewById(R.id.tv_cancel);
		TextView confirm = (TextView) editTextView.findViewById(R.id.tv_confirm);
		
		editText.setText(remark);
		
		// The buttons are views inside the custom layout, not AlertDialog buttons, so each
		// listener must dismiss the dialog itself.
		final AlertDialog alertDialog =  new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setView(editTextView).create();
		alertDialog.show();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//	child_code	是			儿童主键
				//	batch_id	是			接种志批次 主键
				//	remark_name	否			姓名备注信息
				//	remark_birth	否		出生日期备注信息
				//	remark_sex	否			性别备注信息
				//	remark_address	否		居住地备注信息
				//	remark_station_name	否	居住民族备注信息
				//	remark	否				父系/直系其他备注信息
				//	mobile_phone_remark	否	电话备注信息
				String child_code = activity.child_code;
				// Every remark is read from the views so the request carries the full set; only
				// the one named by type is replaced below, and the rest go out unchanged.
				String batchid = activity.batch_id;
				String child_remark_name=ed_remark_name.getText().toString().trim();
				String child_remark_birth = ed_date_remark.getText().toString().trim();
				String child_remark_sex = ed_sex_remark.getText().toString().trim();
				String child_remark_address = ed_jzd_remark.getText().toString().trim();
				String child_remark_station_name = ed_zzmz_remark.getText().toString().trim();
				String child_remark_phone = ed_phone_remark.getText().toString().trim();
				String child_remark_other = ed_other.getText().toString().trim();
				// Example: type R.id.ll_date_view with "abc" typed gives child_remark_birth "abc"
				// and remark_date "abc", while the other six values stay as the displayed texts.
				switch (type) {
				case R.id.ll_name_view:
					child_remark_name = editText.getText().toString().trim();
					remark_name = editText.getText().toString().trim();
					break;
				case R.id.ll_sex_view:
					child_remark_sex = editText.getText().toString().trim();
					remark_sex = editText.getText().toString().trim();
					break;
				case R.id.ll_date_view:
					remark_date = editText.getText().toString().trim();
					child_remark_birth = editText.getText().toString().trim();
					break;
				case R.id.ll_phone_view:
					child_remark_phone = editText.getText().toString().trim();
					remark_phone = editText.getText().toString().trim();
					break;
				case R.id.ll_jzmz_view:
					child_remark_station_name = editText.getText().toString().trim();
					remark_jzmn = editText.getText().toString().trim();
					break;
				case R.id.ll_jzd_view:
					child_remark_address = editText.getText().toString().trim();
					remark_jzd = editText.getText().toString().trim();
					break;
				case R.id.ll_other_view:
					child_remark_other = editText.getText().toString().trim();
					remark_other = editText.getText().toString().trim();
					break;

				default:
					break;
				}
				// type is passed on, and remarkSuccess switches on the same row ids read from
				// infoResult.getType().
				alertDialog.dismiss();
				showProgress("正在提交备注,请稍等...");
				// The argument order puts the other remark before the phone remark, unlike the
				// reads above; keep it matched to remarkChild's parameters.
				activity.childrenLogic.remarkChild(child_code,batchid,remark_id,child_remark_name,child_remark_birth,child_remark_sex,
	    				child_remark_address,child_remark_station_name,child_remark_other,child_remark_phone,type);//备注请求
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
	}

	
    /**
     * Hides its view as soon as the animation starts rather than at the end; the end and repeat
     * callbacks do nothing.
     */
    class AnimationEndListener implements Animation.AnimationListener
    {
    	View view;
    	public AnimationEndListener(View view){
    		this.view = view;
    	}
		@Override
		public void onAnimationEnd(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			view.setVisibility(LinearLayout.GONE);
			
		}
    	
    }

	

}
