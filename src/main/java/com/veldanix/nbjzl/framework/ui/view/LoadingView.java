/*
 * A loading placeholder view that inflates a progress bar and a tip text and switches between
 * three states. In the loading state the spinner shows and the text has no icon. In the failure
 * state the spinner is hidden and the text gets an error icon. Success hides the whole view. The
 * isLoading flag records which state is current. A click in the failure state switches back to
 * loading and then notifies the registered listener so it can retry.
 */
package com.veldanix.nbjzl.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener {
	interface OnLoadingViewClickListener {
		public void onLoadingViewClick(View v);
	}

	private ProgressBar progressBar;
	private TextView tipTxt;

	/**
	 * Starts true, so a newly attached view shows the loading state. onFailure and onSuccess clear
	 * it, and onClick acts only while it is false.
	 */
	private boolean isLoading = true;

	private OnLoadingViewClickListener onLoadingViewClickListener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	private void init() {
		inflate(getContext(), R.layout.layout_loading, this);
		progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		tipTxt = (TextView) findViewById(R.id.tip_txt);

		// The whole view listens for clicks, so a tap anywhere on it can trigger a retry after a
		// failure.
		setOnClickListener(this);
	}

	/**
	 * Sets the listener notified when the view is clicked after a failure.
	 * 
	 * @param onLoadingViewClickListener
	 */
	public void setOnLoadingViewClickListener(
			OnLoadingViewClickListener onLoadingViewClickListener) {
		this.onLoadingViewClickListener = onLoadingViewClickListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A reply handled before the view was attached keeps its state.
		if (isLoading) {
			onLoading();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks while loading are ignored. Because onLoading sets isLoading back to true, later
		// taps do nothing until a new failure or success.
		if (!isLoading) {
			// Switches to loading before the listener runs, so a listener that calls onFailure
			// right away leaves the view in the failure state.
			onLoading();

			if (onLoadingViewClickListener != null) {
				onLoadingViewClickListener.onLoadingViewClick(v);
			}
		}
	}

	public void onLoading() {
		// Uses the app_name string resource as the default loading text.
		onLoading(R.string.app_name);
	}

	public void onLoading(Object obj) {
		onLoading(R.string.app_name, obj);
	}

	public void onLoading(int loadDescId) {
		onLoading(loadDescId, null);
	}

	public void onLoading(int loadDescId, Object obj) {
		onLoading(getResources().getString(loadDescId), obj);
	}

	public void onLoading(String loadDesc) {
		onLoading(loadDesc, null);
	}

	public void onLoading(String loadDesc, Object obj) {
		isLoading = true;
		progressBar.setVisibility(View.VISIBLE);
		tipTxt.setText(loadDesc);
		// Removes the error icon that onFailure places to the left of the text.
		tipTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Shows the failure state with an error tip.
	 * 
	 * @param errorDescId
	 *            string resource id of the error text
	 */
	public void onFailure(int errorDescId) {
		onFailure(getResources().getString(errorDescId));
	}

	/**
	 * Shows the failure state with an error tip.
	 * 
	 * @param errorDesc
	 *            error text
	 */
	public void onFailure(String errorDesc) {
		isLoading = false;
		// Makes the view visible again in case onSuccess had hidden it.
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tipTxt.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.loading_error_tip), null, null, null);
		tipTxt.setText(errorDesc);
	}

	public void onSuccess() {
		isLoading = false;
		setVisibility(View.GONE);
	}

}
