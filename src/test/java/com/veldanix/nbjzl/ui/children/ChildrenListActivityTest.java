/*
 * Opens the children list of batch 1 and checks the count line, the two rows, what each row opens,
 * and the title menu. A child found in the records opens the detail screen marked as in the batch.
 * A hand-entered child opens manual entry in type 1 with its own code. The menu's three entries
 * open scanning for a result, the condition query, and manual entry in type 0 for this batch.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChildrenListActivityTest extends AppTestCase {

	@Test
	public void listsBatchChildrenOpensThemAndOffersTheMenu() {
		loginAdmin();
		ChildrenListActivity list = start(ChildrenListActivity.class, new Intent().putExtra("batch_id", "1"));
		TextView count = (TextView) list.findViewById(R.id.tv_children_count);
		waitFor(() -> count.getVisibility() == View.VISIBLE);
		assertEquals("当前批次已加入2个儿童", count.getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.lv_bone_scan);
		// getView renders a row directly, without waiting for a layout pass.
		String rows = texts(lv.getAdapter().getView(0, null, lv)) + texts(lv.getAdapter().getView(1, null, lv));
		assertTrue(rows, rows.contains("张子涵") && rows.contains("周小宝") && rows.contains("出生日期：2019-03-12"));

		// A null view is enough, since the list acts on the position.
		lv.performItemClick(null, 0, 0); // found child (1001)
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ChildDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3302030119031200001", detail.getStringExtra("child_code"));
		assertEquals("1", detail.getStringExtra("batch_id"));
		assertTrue(detail.getBooleanExtra("hasInBatch", false));
		lv.performItemClick(null, 1, 1); // hand-entered child (1002)
		Intent manual = shadowOf(list).getNextStartedActivity();
		assertEquals(ManualnputInfoActivity.class.getName(), manual.getComponent().getClassName());
		assertEquals("1", manual.getStringExtra("type"));
		assertEquals("SD0001", manual.getStringExtra("childcode"));

		list.findViewById(R.id.title_right_btn).performClick();
		// The menu is a popup window; its content view lists the three entries in order.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("扫码\n条件查询\n手动输入\n", texts(menu));
		menu.findViewById(R.id.tv_sm).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
		menu.findViewById(R.id.tv_cx).performClick();
		assertEquals("1", next(list, ConditionQueryActivity.class).getIntent().getStringExtra("batch_id"));
		menu.findViewById(R.id.tv_edit).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(ManualnputInfoActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("0", add.getStringExtra("type"));
		assertEquals("1", add.getStringExtra("batch_id"));
	}
}
