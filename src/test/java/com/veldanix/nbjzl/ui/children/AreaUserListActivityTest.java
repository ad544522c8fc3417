/*
 * Checks how the account picker's ticks decide who receives a new batch. All three accounts start
 * ticked, and clearing them all blocks confirmation with a toast. Unticking one account makes the
 * add screen label the selection 部分. After the batch is saved, logging in as the account that was
 * left out shows a single batch, and it is the one that existed before. ticked lays out the rows
 * and counts the checked boxes.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.main.JZListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AreaUserListActivityTest extends AppTestCase {

	@Test
	public void selectAllNoneAndSomeDecideWhatTheBatchIsAssignedTo() {
		loginAdmin();
		// The area extras are given directly here, instead of coming from the batch list.
		ActivityController<AddBatchActivity> add = Robolectric.buildActivity(AddBatchActivity.class,
				new Intent().putExtra("area_id", "3302").putExtra("area_name", "宁波市")).setup();
		add.get().findViewById(R.id.rl_designated_account).performClick();
		ShadowActivity.IntentForResult toUsers = shadowOf(add.get()).getNextStartedActivityForResult();
		AreaUserListActivity users = start(AreaUserListActivity.class, AddBatchActivityTest.parcelled(toUsers.intent));
		ListView rows = (ListView) users.findViewById(R.id.lv_bone_scan);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals(3, ticked(rows)); // every account starts selected

		// The select-all control toggles: the first press clears every box and the second ticks
		// them all again.
		users.findViewById(R.id.tv_allchose_view).performClick();
		assertEquals(0, ticked(rows));
		users.findViewById(R.id.title_right).performClick();
		assertEquals("请选择账号！", toast());
		assertFalse(users.isFinishing());

		users.findViewById(R.id.tv_allchose_view).performClick();
		assertEquals(3, ticked(rows));
		// Clicking a row toggles its box, which leaves two of the three ticked.
		shadowOf(rows).clickFirstItemContainingText("陈静");
		assertEquals(2, ticked(rows));
		users.findViewById(R.id.title_right).performClick();
		AddBatchActivityTest.returnResult(add, toUsers, users);
		assertEquals("宁波市部分", ((TextView) add.get().findViewById(R.id.tv_designated_account)).getText().toString());

		((EditText) add.get().findViewById(R.id.recation_editText)).setText("部分账号批次");
		add.get().findViewById(R.id.title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_relogin).performClick();
		waitFor(add.get()::isFinishing);
		assertEquals("保存成功", toast());

		// The account left out does not get the batch.
		login("chenjing", "111111");
		waitFor(() -> {
			// Reloads the stored user on each poll until it names the newly logged-in account.
			AppDroid.getInstance().setUserInfo(); // as the login screen does
			return "陈静".equals(AppDroid.getInstance().getUserInfo().getUser_name());
		});
		JZListActivity list = start(JZListActivity.class, new Intent());
		ListView batches = (ListView) list.findViewById(R.id.lv_bone_scan);
		waitFor(() -> batches.getAdapter().getCount() > 0);
		shadowOf(batches).populateItems();
		assertEquals("2024年秋季接种率调查", texts(batches).split("\n")[0]);
		// Only the earlier batch shows; the batch with some accounts left out did not reach this
		// one.
		assertEquals(1, batches.getAdapter().getCount());
	}

	private static int ticked(ListView rows) {
		// Rows exist as child views only after populateItems; here getChildCount covers all three
		// rows.
		shadowOf(rows).populateItems();
		int n = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			n += ((CheckBox) rows.getChildAt(i).findViewById(R.id.user_checked)).isChecked() ? 1 : 0;
		}
		return n;
	}
}
