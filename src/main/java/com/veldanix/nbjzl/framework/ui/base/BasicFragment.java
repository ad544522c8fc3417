/*
 * Base fragment that inflates its layout into mView and wires the title-bar buttons and loading
 * view to a given listener. setTitleBar and the loading calls find their views inside mView. Back
 * finishes the hosting screen, and toast and progress go to that screen. inflate must run before
 * the mView-based methods, and onAttach must run before the mActivity-based ones.
 */
package com.veldanix.nbjzl.framework.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.view.LoadingView;

/**
 * Base of the fragments: the same title bar, loading view, toast and progress as BasicActivity,
 * inside mView; toast and progress go through the hosting screen.
 */
public class BasicFragment extends Fragment implements UIInterface, View.OnClickListener {

	protected View mView;
	protected BasicActivity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BasicActivity, or this cast throws ClassCastException.
		mActivity = (BasicActivity) context;
	}

	protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutId,
			View.OnClickListener listener) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		mView = inflater.inflate(layoutId, container, false);
		// The listener may be any listener, not only this fragment; ids missing from the layout
		// are skipped.
		for (int id : new int[] { R.id.title_left_btn, R.id.title_right_btn, R.id.loading_view }) {
			View v = mView.findViewById(id);
			if (v != null) {
				v.setOnClickListener(listener);
			}
		}
		return mView;
	}

	protected void setTitleBar(boolean showLeft, String title, boolean showRight) {
		mView.findViewById(R.id.title_left_btn).setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
		mView.findViewById(R.id.title_right_btn).setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
		((TextView) mView.findViewById(R.id.title_txt)).setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// The back button closes the whole hosting screen, not just this fragment.
			mActivity.finish();
			break;
		case R.id.loading_view:
			((LoadingView) v).onLoading();
			break;
		}
	}

	protected void onLoadingSuccess() {
		((LoadingView) mView.findViewById(R.id.loading_view)).onSuccess();
	}

	protected void onLoadingFailure(String error) {
		((LoadingView) mView.findViewById(R.id.loading_view)).onFailure(error);
	}

	@Override
	public void showToast(CharSequence text) {
		// Delegating keeps a single progress dialog per screen, shared by the screen and its
		// fragments.
		mActivity.showToast(text);
	}

	@Override
	public void showProgress(String message) {
		mActivity.showProgress(message);
	}

	@Override
	public void showProgress(String message, boolean cancelable) {
		mActivity.showProgress(message, cancelable);
	}

	@Override
	public void hideProgress() {
		mActivity.hideProgress();
	}
}
