/*
 * Exercises the batch search screen opened from the batch list. Typing a keyword searches without
 * the search button, and the result count, list and layout follow the keyword. A blank keyword or
 * the cancel button hides and clears the results.
 */
package com.veldanix.nbjzl.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.children.ChildrenListActivity;

import org.junit.Test;

public class SearchActivityTest extends AppTestCase {

	private SearchActivity openSearch() {
		loginAdmin();
		JZListActivity list = start(JZListActivity.class, new Intent());
		list.findViewById(R.id.search_view).performClick();
		return next(list, SearchActivity.class);
	}

	@Test
	public void typingSearchesLiveAndResultOpensItsChildren() {
		SearchActivity activity = openSearch();
		// With no keyword the search button only shows a toast.
		activity.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入查询批次关键字！", toast());

		((EditText) activity.findViewById(R.id.ed_search)).setText("秋季");
		TextView count = (TextView) activity.findViewById(R.id.search_result);
		waitFor(() -> count.isShown());
		assertEquals("共找到1条相关内容", count.getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.lv_bone_scan);
		shadowOf(list).populateItems();
		assertTrue(texts(list).contains("2024年秋季接种率调查"));

		shadowOf(list).clickFirstItemContainingText("2024年秋季接种率调查");
		ChildrenListActivity children = next(activity, ChildrenListActivity.class);
		waitFor(() -> texts(children.getWindow().getDecorView()).contains("当前批次已加入1个儿童"));
	}

	@Test
	public void clearingTheKeywordHidesTheResults() {
		SearchActivity activity = openSearch();
		EditText keyword = (EditText) activity.findViewById(R.id.ed_search);
		View result = activity.findViewById(R.id.search_result_layout);
		ListView list = (ListView) activity.findViewById(R.id.lv_bone_scan);
		keyword.setText("2024");
		// "2024" matches both batches, so the count reads 2.
		waitFor(() -> result.isShown() && list.getAdapter().getCount() == 2);
		assertEquals("共找到2条相关内容", ((TextView) activity.findViewById(R.id.search_result)).getText().toString());

		keyword.setText("  ");
		// A keyword that is only spaces hides the results at once, so this is asserted without
		// waiting.
		assertEquals(View.GONE, result.getVisibility());
		keyword.setText("2024");
		waitFor(result::isShown);
		// Cancel empties the keyword, hides the results and leaves the adapter with no rows.
		activity.findViewById(R.id.cancel).performClick();
		assertEquals("", keyword.getText().toString());
		assertEquals(View.GONE, result.getVisibility());
		assertEquals(0, list.getAdapter().getCount());
	}
}
