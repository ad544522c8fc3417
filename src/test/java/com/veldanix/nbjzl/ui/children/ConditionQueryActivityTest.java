/*
 * Checks the condition query screen. With no field filled in, it shows a toast. Otherwise the
 * number of matches decides the next screen: a result list for several, the detail screen for one,
 * and for none a not-found dialog that leads to manual entry. The second test checks that both
 * birth-date pickers, here and on the manual-entry screen, reject tomorrow by showing a toast and
 * putting today in the field, and that they accept a past day and today. pick sets the date on the
 * dialog that is showing, presses its set button and drains the main looper.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ConditionQueryActivityTest extends AppTestCase {

	@Test
	public void queryNeedsAFieldAndOpensNoneOneOrSeveralMatches() {
		loginAdmin();
		ConditionQueryActivity query = start(ConditionQueryActivity.class, new Intent().putExtra("batch_id", "1"));
		query.findViewById(R.id.query_icon).performClick();
		assertEquals("至少填写一项！", toast());

		query.findViewById(R.id.child_birth).performClick();
		// Month 5 is June, because months are zero-based.
		pick(2020, 5, 8);
		assertEquals("2020-06-08", text(query, R.id.child_birth));
		query.findViewById(R.id.query_icon).performClick(); // two children born that day
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		SearchChildrenResultListActivity results = next(query, SearchChildrenResultListActivity.class);
		ListView lv = (ListView) results.findViewById(R.id.lv_bone_scan);
		assertEquals(2, lv.getAdapter().getCount());
		String rows = texts(lv.getAdapter().getView(0, null, lv)) + texts(lv.getAdapter().getView(1, null, lv));
		assertTrue(rows, rows.contains("李欣怡") && rows.contains("王浩宇"));
		lv.performItemClick(null, 0, 0);
		// child_code is read straight off the detail activity that row 0 started.
		assertEquals("3302120120060800002", next(results, ChildDetailActivity.class).child_code);

		// Cancel clears the filled fields, so the birth date no longer limits the next query.
		query.findViewById(R.id.cancel).performClick();
		assertEquals("", text(query, R.id.child_birth));
		((EditText) query.findViewById(R.id.mother_name)).setText("赵 静");
		query.findViewById(R.id.query_icon).performClick(); // one child, in no batch
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		ChildDetailActivity detail = next(query, ChildDetailActivity.class);
		assertEquals("3302030121012000004", detail.child_code);
		// A child found outside every batch opens with hasInBatch set to false.
		assertFalse(detail.hasInBatch);

		((EditText) query.findViewById(R.id.child_name)).setText("无名氏");
		query.findViewById(R.id.query_icon).performClick(); // nobody
		// The not-found dialog appears only after the reply, so the test waits until the latest
		// dialog has its title view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_title) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("查无此人", ((TextView) dialog.findViewById(R.id.tv_error_title)).getText().toString());
		// Confirming leads to manual entry for this batch in type 0.
		dialog.findViewById(R.id.tv_relogin).performClick();
		ManualnputInfoActivity manual = next(query, ManualnputInfoActivity.class);
		assertEquals("0", manual.getIntent().getStringExtra("type"));
		assertEquals("1", manual.getIntent().getStringExtra("batch_id"));
	}

	@Test
	public void birthPickersRefuseFutureDates() {
		Calendar today = Calendar.getInstance();
		String todayText = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today.getTime());
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);

		ConditionQueryActivity query = start(ConditionQueryActivity.class, new Intent().putExtra("batch_id", "1"));
		ManualnputInfoActivity manual = start(ManualnputInfoActivity.class,
				new Intent().putExtra("batch_id", "1").putExtra("type", "0"));
		// For each screen, the view clicked to open the picker and the view that shows the date;
		// on the query screen both are the same view.
		int[][] screens = { { R.id.child_birth, R.id.child_birth }, { R.id.lv_child_birth, R.id.tv_child_birth } };
		Activity[] activities = { query, manual };
		for (int i = 0; i < 2; i++) {
			activities[i].findViewById(screens[i][0]).performClick();
			pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
			assertEquals("出生日期不能大于当前系统日期", toast());
			// A rejected date resets the field to today; it does not keep the earlier value.
			assertEquals(todayText, text(activities[i], screens[i][1]));

			activities[i].findViewById(screens[i][0]).performClick();
			pick(2021, 0, 5);
			assertEquals("2021-01-05", text(activities[i], screens[i][1]));
			activities[i].findViewById(screens[i][0]).performClick();
			// Today itself is accepted, so only later days are refused.
			pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			assertEquals(todayText, text(activities[i], screens[i][1]));
		}
	}

	/** Sets the shown date picker to the day and presses its set button. */
	private static void pick(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the main looper lets any work queued by the click finish before the caller
		// reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
