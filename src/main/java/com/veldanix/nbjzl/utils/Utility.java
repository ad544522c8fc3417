/*
 * Measures a view's natural width with unspecified bounds, and converts dp to whole pixels by
 * rounding to the nearest.
 */
package com.veldanix.nbjzl.utils;

import android.content.Context;
import android.view.View;

public class Utility {

	public static int getViewWidth(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
