/*
 * Drives adding a batch from start to finish against the test server. The batch list's title
 * button opens the add screen, whose defaults are today's date and all of the city's accounts. The
 * test checks the empty-name toast and picks a date. It then walks the account picker and its city
 * picker to narrow the accounts to one district, confirms the save dialog, and checks that the new
 * batch is the first row of the refreshed list. returnResult and parcelled pass results between
 * screens the way Android does; the account picker test reuses both.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.main.JZListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddBatchActivityTest extends AppTestCase {

	@Test
	public void savesNamedBatchWithPickedDateAndAreaAccounts() {
		loginAdmin();
		ActivityController<JZListActivity> batches = Robolectric.buildActivity(JZListActivity.class).setup();
		batches.get().findViewById(R.id.title_rightbtn).performClick();
		ActivityController<AddBatchActivity> add = Robolectric.buildActivity(AddBatchActivity.class,
				shadowOf(batches.get()).getNextStartedActivity()).setup();
		TextView date = (TextView) add.get().findViewById(R.id.tv_surery_date);
		TextView accounts = (TextView) add.get().findViewById(R.id.tv_designated_account);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
		assertEquals("宁波市全部", accounts.getText().toString());
		add.get().findViewById(R.id.title_right).performClick();
		assertEquals("批次名称必须输入！", toast());

		((EditText) add.get().findViewById(R.id.recation_editText)).setText("2024年冬季接种率调查");
		add.get().findViewById(R.id.rl_survey_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March and the field should read
		// 2024-03-05.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2024-03-05".equals(date.getText().toString()));

		// Accounts: switch the area to 海曙区, whose one user is then selected.
		add.get().findViewById(R.id.rl_designated_account).performClick();
		ShadowActivity.IntentForResult toUsers = shadowOf(add.get()).getNextStartedActivityForResult();
		ActivityController<AreaUserListActivity> users = Robolectric.buildActivity(AreaUserListActivity.class, parcelled(toUsers.intent)).setup();
		ListView userRows = (ListView) users.get().findViewById(R.id.lv_bone_scan);
		// The city's three accounts arrive from the server on a worker thread, so waiting on the
		// count also waits for the reply.
		waitFor(() -> userRows.getAdapter().getCount() == 3);
		users.get().findViewById(R.id.area_view).performClick();
		ShadowActivity.IntentForResult toCity = shadowOf(users.get()).getNextStartedActivityForResult();
		SelectCityActivity city = start(SelectCityActivity.class, parcelled(toCity.intent));
		ListView cities = (ListView) city.findViewById(R.id.lv_bone_scan);
		waitFor(() -> cities.getAdapter().getCount() == 3);
		// populateItems lays out the list so that row views exist and can be searched by their
		// text.
		shadowOf(cities).populateItems();
		shadowOf(cities).clickFirstItemContainingText("海曙区");
		// The city choice goes back to the account screen, which is then expected to show only
		// that district's single account.
		returnResult(users, toCity, city);
		waitFor(() -> userRows.getAdapter().getCount() == 1);
		assertEquals("海曙区", ((TextView) users.get().findViewById(R.id.tv_area)).getText().toString());
		users.get().findViewById(R.id.title_right).performClick();
		// Every account of the district stays ticked, so the add screen labels the choice as the
		// district's 全部.
		returnResult(add, toUsers, users.get());
		assertEquals("海曙区全部", accounts.getText().toString());

		add.get().findViewById(R.id.title_right).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要保存该批次？"));
		// Confirming sends the save; the add screen finishes only after the reply, hence the wait.
		confirm.findViewById(R.id.tv_relogin).performClick();
		waitFor(add.get()::isFinishing);
		assertEquals("保存成功", toast());

		// Pausing and resuming the batch list makes it load again, now expected to hold three
		// batches.
		batches.pause().resume();
		ListView list = (ListView) batches.get().findViewById(R.id.lv_bone_scan);
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		// Row 0 must be the new batch, showing its name, its district and the date that was
		// picked.
		String row = texts(list.getChildAt(0));
		assertTrue(row, row.contains("2024年冬季接种率调查") && row.contains("海曙区") && row.contains("2024-03-05"));
	}

	/**
	 * Hands the finished screen's result to the screen that started it, which then resumes. Both
	 * ways the intent is parcelled as Android does, so no list is shared between the two screens.
	 */
	static void returnResult(ActivityController<?> caller, ShadowActivity.IntentForResult request, Activity child) {
		// The child must already have called finish, otherwise its result is not final.
		assertTrue(child.isFinishing());
		// The caller is paused before onActivityResult and resumed after it, the same order
		// Android uses.
		caller.pause();
		shadowOf(caller.get()).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(),
				parcelled(shadowOf(child).getResultIntent()));
		caller.resume();
	}

	/**
	 * Writing the Intent to a Parcel and reading it back rebuilds the extras as a separate copy;
	 * recycle returns the Parcel to the pool afterwards.
	 */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}
}
