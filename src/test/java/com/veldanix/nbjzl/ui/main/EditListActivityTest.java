/*
 * Opens the batch edit screen from the batch list, then checks that deleting works and that the
 * select-all title and delete button follow the ticked rows. The list controller is kept in a
 * field so that a test can resume the list after a delete and see it reload.
 */
package com.veldanix.nbjzl.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class EditListActivityTest extends AppTestCase {

	/**
	 * This is kept after openEdit returns so deletesPickedBatchAfterConfirm can pause and resume
	 * the list screen that opened the editor.
	 */
	private ActivityController<JZListActivity> batches;

	private EditListActivity openEdit() {
		loginAdmin();
		batches = Robolectric.buildActivity(JZListActivity.class).setup();
		ListView list = (ListView) batches.get().findViewById(R.id.lv_bone_scan);
		// The server's two batches must be loaded before the edit button is pressed, so the editor
		// gets both rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		batches.get().findViewById(R.id.search_edit).performClick();
		return next(batches.get(), EditListActivity.class);
	}

	@Test
	public void deletesPickedBatchAfterConfirm() {
		EditListActivity activity = openEdit();
		ListView rows = (ListView) activity.findViewById(R.id.lv_bone_scan);
		// Rows exist as views only after populateItems, and the click helpers need those views.
		shadowOf(rows).populateItems();
		shadowOf(rows).clickFirstItemContainingText("2024年秋季接种率调查");
		activity.findViewById(R.id.tv_delete_view).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除已选择的批次？"));
		confirm.findViewById(R.id.tv_relogin).performClick();
		waitFor(activity::isFinishing);
		assertEquals("已删除1个批次", toast());

		// Pausing and resuming makes the list fetch again, and that fetch now returns one batch.
		batches.pause().resume();
		ListView list = (ListView) batches.get().findViewById(R.id.lv_bone_scan);
		waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		String shown = texts(list);
		assertTrue(shown, shown.contains("2024年春季接种率调查") && !shown.contains("2024年秋季接种率调查"));
	}

	@Test
	public void selectAllTitleAndDeleteFollowTheTickedRows() {
		EditListActivity activity = openEdit();
		ListView rows = (ListView) activity.findViewById(R.id.lv_bone_scan);
		TextView toggle = (TextView) activity.findViewById(R.id.title_left);
		shadowOf(rows).populateItems();
		assertState("全选", false, 0, activity);

		shadowOf(rows).performItemClick(0); // some
		assertState("全选", true, 1, activity);
		// Ticking the last unticked row makes every row ticked, so the toggle switches to "全不选".
		shadowOf(rows).performItemClick(1); // the last one: all
		assertState("全不选", true, 2, activity);
		toggle.performClick(); // none
		assertState("全选", false, 0, activity);
		toggle.performClick(); // all
		assertState("全不选", true, 2, activity);
		shadowOf(rows).performItemClick(1); // some again
		assertState("全选", true, 1, activity);
	}

	/**
	 * The count of ticked checkboxes among the laid-out rows and the size of selectlist must both
	 * equal ticked, so the view and the activity's state are checked against each other.
	 */
	private static void assertState(String toggle, boolean canDelete, int ticked, EditListActivity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.lv_bone_scan);
		shadowOf(rows).populateItems();
		int checked = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			checked += ((CheckBox) rows.getChildAt(i).findViewById(R.id.edit_checked)).isChecked() ? 1 : 0;
		}
		assertEquals(toggle, ((TextView) activity.findViewById(R.id.title_left)).getText().toString());
		assertEquals(canDelete, activity.findViewById(R.id.tv_delete_view).isEnabled());
		assertEquals(ticked, checked);
		assertEquals(ticked, activity.selectlist.size());
	}
}
