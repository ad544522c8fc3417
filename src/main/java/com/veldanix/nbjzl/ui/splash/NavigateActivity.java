/*
 * Guide screen with three coloured pages drawn from parallel arrays. Only the last page shows the
 * confirm button. The guide opens the main page only when started with the "SplashActivity" extra
 * set to true, and always finishes afterwards. The pages are inflated on demand by the inner
 * PagerAdapter.
 */
package com.veldanix.nbjzl.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;

/**
 * First-launch guide: a few swipeable pages; the button on the last one opens the main page.
 */
public class NavigateActivity extends BasicActivity {

	/**
	 * TITLES, TEXTS and COLORS are read at the same index, so all three must keep the same length;
	 * TITLES.length sets the page count.
	 */
	private static final String[] TITLES = { "批次管理", "儿童查找", "记录备注" };
	private static final String[] TEXTS = { "批次获取与查询，批次儿童获取与查询",
			"扫码、条件查询与手工录入，快速找到儿童", "儿童添加与备注、接种记录备注与添加" };
	/**
	 * Full-alpha ARGB colours, one for each page's background.
	 */
	private static final int[] COLORS = { 0xFF2E8BE6, 0xFF22A38A, 0xFFF08A24 };

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_navigate);
		ViewPager viewPager = (ViewPager) findViewById(R.id.navigate_pagers);
		viewPager.setAdapter(new NavigateAdapter());
	}

	@Override
	public void onClick(View v) {
		// The base class still handles the title-bar back button.
		super.onClick(v);
		if (v.getId() == R.id.ensure_btn) {
			// Started from the splash screen the guide leads on to the main page; otherwise it just closes.
			if (getIntent().getBooleanExtra("SplashActivity", false)) {
				startActivity(new Intent(this, MainPageUIActivity.class));
			}
			finish();
		}
	}

	class NavigateAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(NavigateActivity.this).inflate(R.layout.activity_navigate_item, container, false);
			// The page index picks the colour, title and text from the arrays; the counter on page
			// 0 reads "1 / 3".
			view.setBackgroundColor(COLORS[position]);
			((TextView) view.findViewById(R.id.tv_title)).setText(TITLES[position]);
			((TextView) view.findViewById(R.id.tv_content)).setText(TEXTS[position]);
			((TextView) view.findViewById(R.id.bottom_text)).setText((position + 1) + " / " + getCount());
			View button = view.findViewById(R.id.ensure_btn);
			// With three pages, only position 2 shows the button; the others use GONE, so the
			// button takes no space.
			button.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
			button.setOnClickListener(NavigateActivity.this);
			// The pager needs the view added here; destroyItem removes it again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
