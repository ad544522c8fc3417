/*
 * Base screen that creates its logic objects in onCreate and receives their results on a
 * main-thread Handler. setContentView also wires the optional title-bar buttons and loading view
 * to onClick. Results go to handleStateMessage, which subclasses extend. It also gives a single
 * reused progress dialog, toasts and a date picker set to today. BasicFragment forwards its toast
 * and progress calls here.
 */
package com.veldanix.nbjzl.framework.ui.base;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.view.LoadingView;

import java.util.Calendar;

/**
 * Base of the screens: logics, the main-thread handler, title bar, loading view, toast and
 * progress.
 */
public abstract class BasicActivity extends FragmentActivity implements UIInterface, View.OnClickListener {

	protected Button rightBtn;

	private ProgressDialog progressDialog;

	/**
	 * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
	 * Messages that arrive after finish() are dropped.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				handleStateMessage(msg);
			}
		}
	};

	/**
	 * Creates the logics and adds this screen's handler to them.
	 */
	protected abstract void initLogics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before a subclass's own setContentView, so logics exist before any view does.
		initLogics();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		rightBtn = (Button) findViewById(R.id.title_right_btn);
		// Layouts may lack any of these views; missing ones are skipped.
		for (View v : new View[] { findViewById(R.id.title_left_btn), rightBtn, findViewById(R.id.loading_view) }) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Every message hides the progress dialog first. For what == -100 it also shows a fixed toast.
	 */
	protected void handleStateMessage(Message msg) {
		hideProgress();
		if (msg.what == -100) {
			showToast("网络不可用，请检查网络设置");
		}
	}

	protected void setTitleBar(boolean showLeft, String title, boolean showRight) {
		// INVISIBLE, not GONE, so a hidden button still keeps its space in the bar.
		findViewById(R.id.title_left_btn).setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
		rightBtn.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.title_txt)).setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.loading_view:
			((LoadingView) v).onLoading();
			break;
		}
	}

	protected void onLoadingSuccess() {
		((LoadingView) findViewById(R.id.loading_view)).onSuccess();
	}

	protected void onLoadingFailure(String error) {
		((LoadingView) findViewById(R.id.loading_view)).onFailure(error);
	}

	protected void showDatePickDialog(DatePickerDialog.OnDateSetListener dateSetListener) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
		new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress(String message) {
		showProgress(message, true);
	}

	@Override
	public void showProgress(String message, boolean cancelable) {
		// One dialog is reused, and its message and cancelable flag are reset on each call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		// Dismisses only when showing, so calling this with no dialog does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
