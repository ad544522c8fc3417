/*
 * Stand-in for the BadgeView widget (com.jauker.widget), which no package registry here serves.
 * A small red count badge laid over a target view.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red, rounded count badge that stays hidden until setBadgeCount gives a nonzero count, showing
 * "99+" above 99. setTargetView lays it over a view, wrapping that view in a new FrameLayout when
 * its parent is not one. The gravity and margin setters cast to FrameLayout params.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#E53935"));
		background.setCornerRadius(dp(9));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(18));
		setMinHeight(dp(18));
		setPadding(dp(5), 0, dp(5), 0);
		setVisibility(View.GONE);
	}

	/**
	 * Puts the badge over target: into target's parent when that is a FrameLayout, otherwise into
	 * a FrameLayout that takes target's place and holds it.
	 */
	public void setTargetView(View target) {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		ViewParent parent = target.getParent();
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			FrameLayout wrapper = new FrameLayout(getContext());
			group.addView(wrapper, index, params);
			wrapper.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			wrapper.addView(this);
		}
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	public void setBadgeMargin(int dipMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		int margin = dp(dipMargin);
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
	}

	public void setBadgeCount(int count) {
		setText(count > 99 ? "99+" : String.valueOf(count));
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
