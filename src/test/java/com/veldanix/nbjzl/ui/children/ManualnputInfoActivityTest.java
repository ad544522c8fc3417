/*
 * Drives the child form through both of its modes, add (type "0") and edit (type "1" with a child
 * code), against the server the test case runs. The add path checks the order of validation: an
 * empty name is refused at once, while an over-long name is refused only after the confirm dialog.
 * The add path ends on the children list with the new row. The edit path unlocks the fields with
 * the title button, refuses a phone number with special characters before any dialog opens, and
 * saves. The second test shows that a number which already holds a "-" passes only while it is
 * left as loaded.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.children.logic.ChildrenLogic;
import com.veldanix.nbjzl.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ManualnputInfoActivityTest extends AppTestCase {

	@Test
	public void addsANewChildAndEditsAHandEnteredOne() {
		loginAdmin();
		// A null child code is passed in add mode because there is no child to load yet.
		ManualnputInfoActivity add = open("0", null);
		Button right = (Button) add.findViewById(R.id.title_right_btn);
		assertEquals("添加", right.getText().toString());
		right.performClick();
		// The empty-name check runs before the confirm dialog, so no confirm() call is needed
		// here.
		assertEquals("儿童姓名不可为空！", toast());

		set(add, R.id.tv_child_name, "欧阳一二三四五六七八九");
		right.performClick();
		// The name has 11 characters, one over the limit. This check is only reached after the
		// batch confirm dialog, unlike the empty-name check.
		confirm();
		assertEquals("儿童姓名不超过10个字!", toast());
		set(add, R.id.tv_child_name, "欧阳小明");
		add.findViewById(R.id.lv_child_sex).performClick();
		// Position 1 picks the second entry of the sex list, which the next assertions show as
		// "女".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		add.findViewById(R.id.lv_child_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 0 with day 2 is shown as 2023-01-02.
		picker.getDatePicker().updateDate(2023, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's result reaches the text field through the main looper, so it is idled
		// before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("女", text(add, R.id.tv_child_sex));
		assertEquals("2023-01-02", text(add, R.id.tv_child_birth));
		right.performClick();
		confirm();
		waitFor(() -> "添加成功".equals(toast()));
		ChildrenListActivity list = next(add, ChildrenListActivity.class);
		TextView count = (TextView) list.findViewById(R.id.tv_children_count);
		// Once the server has replied, the batch count reads 3, and the child just added is the
		// third row, at index 2.
		waitFor(() -> "当前批次已加入3个儿童".contentEquals(count.getText()));
		ListView lv = (ListView) list.findViewById(R.id.lv_bone_scan);
		String row = texts(lv.getAdapter().getView(2, null, lv));
		assertTrue(row, row.contains("欧阳小明") && row.contains("出生日期：2023-01-02"));

		// In edit mode the loaded child's fields start locked: the phone cannot take focus and the
		// sex row is disabled until the title button switches to editing.
		ManualnputInfoActivity edit = open("1", "SD0001");
		right = (Button) edit.findViewById(R.id.title_right_btn);
		assertEquals("周小宝", text(edit, R.id.tv_child_name));
		assertEquals("13905740005", text(edit, R.id.tv_phone));
		assertFalse(edit.findViewById(R.id.tv_phone).isFocusable());
		assertFalse(edit.findViewById(R.id.lv_child_sex).isEnabled());
		assertEquals("编辑", right.getText().toString());
		right.performClick();
		assertEquals("完成", right.getText().toString());
		assertTrue(edit.findViewById(R.id.tv_phone).isFocusable());
		set(edit, R.id.tv_phone, "1390574#005");
		// The dialog shown before the click is kept so that assertSame can prove the refused save
		// opened no confirm dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		right.performClick();
		assertEquals("手机号码不能包含特殊字符！", toast());
		assertSame(before, ShadowDialog.getLatestDialog());
		set(edit, R.id.tv_phone, "13912345678");
		right.performClick();
		confirm();
		waitFor(() -> "保存成功".equals(toast()));
		// After saving, the screen starts its next activity and passes the batch id along.
		assertEquals("1", shadowOf(edit).getNextStartedActivity().getStringExtra("batch_id"));
		// Reopening the same child loads it again from the server, which proves the new number was
		// stored there and not only in the view.
		assertEquals("13912345678", text(open("1", "SD0001"), R.id.tv_phone));
	}

	@Test
	public void phoneWithSpecialCharactersIsRefusedUnlessKeptAsLoaded() {
		loginAdmin();
		ManualnputInfoActivity add = open("0", null);
		set(add, R.id.tv_child_name, "钱多多");
		set(add, R.id.tv_phone, "0574-8888");
		Dialog before = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.title_right_btn).performClick(); // adding: checked too
		assertEquals("手机号码不能包含特殊字符！", toast());
		assertSame(before, ShadowDialog.getLatestDialog());

		// A child whose number was saved with a "-" elsewhere.
		boolean[] saved = { false };
		ChildrenLogic logic = new ChildrenLogic();
		logic.addHandler(new Handler(Looper.getMainLooper(), msg -> saved[0] = msg.what == Constants.SAVE_RATE_CHILD_DETAILS_URL_ACTION_SUCCESS));
		// The child is saved straight through the logic layer, so the number with "-" skips the
		// screen's check and is stored as it stands.
		logic.saveRateChildDetails("", "1", "", "钱多多", "", "", "", "", "0574-8888", "");
		waitFor(() -> saved[0]);
		ChildrenListActivity list = start(ChildrenListActivity.class, new Intent().putExtra("batch_id", "1"));
		ListView lv = (ListView) list.findViewById(R.id.lv_bone_scan);
		// The newly saved child is the third row, so the click at position 2 opens it in edit
		// mode.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		lv.performItemClick(null, 2, 2);
		ManualnputInfoActivity edit = next(list, ManualnputInfoActivity.class);
		waitFor(() -> "0574-8888".equals(text(edit, R.id.tv_phone)));

		View right = edit.findViewById(R.id.title_right_btn);
		right.performClick();
		set(edit, R.id.tv_child_name, "钱多");
		before = ShadowDialog.getLatestDialog();
		// Only the name changed, and the number still equals the loaded one, so the check lets it
		// through and a new confirm dialog appears.
		right.performClick(); // phone kept as loaded: accepted
		assertNotSame(before, ShadowDialog.getLatestDialog());
		set(edit, R.id.tv_phone, "0574-9999");
		before = ShadowDialog.getLatestDialog();
		right.performClick(); // changed, with "-": refused before the confirm dialog
		assertEquals("手机号码不能包含特殊字符！", toast());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	private static ManualnputInfoActivity open(String type, String childCode) {
		ManualnputInfoActivity activity = start(ManualnputInfoActivity.class, new Intent()
				.putExtra("batch_id", "1").putExtra("type", type).putExtra("childcode", childCode));
		// Fields are filled from the server while the loading view shows, so callers get the
		// activity only after that view is gone.
		waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return activity;
	}

	/** Confirms the "是否确认加入批次？" dialog. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否确认加入批次？", ((TextView) dialog.findViewById(R.id.tv_error_title)).getText().toString());
		// tv_relogin is the dialog's confirm button, whatever its id suggests.
		dialog.findViewById(R.id.tv_relogin).performClick();
	}

	private static void set(ManualnputInfoActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(ManualnputInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
