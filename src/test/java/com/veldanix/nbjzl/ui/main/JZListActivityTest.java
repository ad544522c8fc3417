/*
 * Covers the batch list screen. The first test loads the server's two batches and the unread
 * notice count, then checks where each button and row leads. The second test checks that the
 * update description dialog appears on first setup and not again after a resume, and that an empty
 * list shows its text. The server-side delete goes through the logic layer, and the screen sees it
 * only when it is resumed.
 */
package com.veldanix.nbjzl.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.ui.children.AddBatchActivity;
import com.veldanix.nbjzl.ui.children.ChildrenListActivity;
import com.veldanix.nbjzl.ui.notice.NoticeListActivity;
import com.veldanix.nbjzl.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class JZListActivityTest extends AppTestCase {

	@Test
	public void listsBatchesWithUnreadCountAndOpensScreens() {
		loginAdmin();
		JZListActivity activity = start(JZListActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.lv_bone_scan);
		// Both conditions are awaited together because the batch list and the notice view come
		// from separate requests that may finish in either order.
		waitFor(() -> list.getAdapter().getCount() == 2
				&& activity.findViewById(R.id.rl_notice_view).getVisibility() == View.VISIBLE);
		shadowOf(list).populateItems();
		String shown = texts(list);
		assertTrue(shown, shown.contains("2024年秋季接种率调查") && shown.contains("2024年春季接种率调查"));
		// The unread count from the server, 2, shows inside the notice view.
		assertTrue(texts(activity.findViewById(R.id.fl_notice_view)).contains("2未读"));

		shadowOf(list).clickFirstItemContainingText("2024年秋季接种率调查");
		ChildrenListActivity children = next(activity, ChildrenListActivity.class);
		// The first of the two batches opens its children list, which reports one child.
		waitFor(() -> texts(children.getWindow().getDecorView()).contains("当前批次已加入1个儿童"));

		activity.findViewById(R.id.search_edit).performClick();
		EditListActivity edit = next(activity, EditListActivity.class);
		assertEquals(2, ((ListView) edit.findViewById(R.id.lv_bone_scan)).getAdapter().getCount());
		// The add-batch screen is launched with the area id "3302" as an extra.
		activity.findViewById(R.id.title_rightbtn).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddBatchActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("3302", add.getStringExtra("area_id"));
		activity.findViewById(R.id.search_view).performClick();
		next(activity, SearchActivity.class);
		activity.findViewById(R.id.fl_notice_view).performClick();
		next(activity, NoticeListActivity.class);
	}

	@Test
	public void updateDescriptionShowsOnceAndEmptyListShowsText() {
		loginAdmin();
		ActivityController<JZListActivity> controller = Robolectric.buildActivity(JZListActivity.class).setup();
		// On first setup the screen shows the update description in an AlertDialog once its
		// request returns.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("批次管理与儿童查询"));
		dialog.dismiss();
		// The reset clears the remembered dialog, so the final assertNull sees only dialogs opened
		// after this point.
		ShadowAlertDialog.reset();

		// The server drops both batches; the next return to the list shows the empty text only.
		boolean[] deleted = { false };
		ChildrenLogic logic = new ChildrenLogic();
		logic.addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				deleted[0] = msg.what == Constants.DEL_BATCH_URL_ACTION_SUCCESS;
			}
		});
		// Both batch ids, 1 and 2, are sent joined by a comma, which leaves the server with no
		// batches.
		logic.delBatch("1,2");
		waitFor(() -> deleted[0]);
		// The unread count is asked for last on resume: once it is back, so is any description.
		TextView unread = (TextView) controller.get().findViewById(R.id.tv_noread_num);
		// The text is cleared so that a non-empty length later proves a new unread reply arrived
		// after the resume.
		unread.setText("");
		controller.pause().resume();
		View empty = controller.get().findViewById(R.id.empty_department_tv);
		waitFor(() -> empty.getVisibility() == View.VISIBLE && unread.length() > 0
				&& ((ListView) controller.get().findViewById(R.id.lv_bone_scan)).getAdapter().getCount() == 0);
		assertEquals("暂无批次列表", texts(empty).trim());
		// No description dialog opened during the resume, so it is shown only once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
