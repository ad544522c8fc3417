/*
 * Exercises the child detail screen for one known child code. It checks the basic-info text,
 * adding the child to batch 2, phone remarks kept per batch, and the vaccination list with its
 * dose remarks and free remarks. open starts the screen with the child code, the batch id and the
 * hasInBatch flag, then waits until the fragment's loading view is hidden. base returns the view
 * of the first fragment, where most of the checks run. rows renders every adapter position, the
 * footer included, into one text for matching.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ChildDetailActivityTest extends AppTestCase {

	private static final String ZHANG = "3302030119031200001";

	@Test
	public void showsRecordAddsToBatchAndKeepsFieldRemarks() {
		loginAdmin();
		ActivityController<ChildrenListActivity> lists = Robolectric.buildActivity(ChildrenListActivity.class,
				new Intent().putExtra("batch_id", "2")).setup();
		TextView count = (TextView) lists.get().findViewById(R.id.tv_children_count);
		// Before the add, batch 2 holds one child.
		waitFor(() -> "当前批次已加入1个儿童".contentEquals(count.getText()));

		ChildDetailActivity detail = open("2", false);
		String shown = texts(base(detail));
		assertTrue(shown, shown.contains("2019-03-12") && shown.contains("张伟") && shown.contains("13805740001")
				&& shown.contains("西门街道社区卫生服务中心") && shown.contains("本地户口") && shown.contains("加入批次"));
		// A child not yet in the batch is shown with the add button.
		base(detail).findViewById(R.id.btn_add).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确认加入批次？", ((TextView) confirm.findViewById(R.id.tv_error_title)).getText().toString());
		confirm.findViewById(R.id.tv_relogin).performClick();
		// Success restarts the children list, so the test waits for that start before it reads the
		// toast.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals("添加儿童成功", toast());
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChildrenListActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the existing list instead of stacking a new one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		lists.newIntent(back); // the single-top list comes back to the front
		// The existing list reloads after the new intent and now counts two children.
		waitFor(() -> "当前批次已加入2个儿童".contentEquals(count.getText()));
		ListView lv = (ListView) lists.get().findViewById(R.id.lv_bone_scan);
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("张子涵"));

		ChildDetailActivity inBatch = open("2", true);
		// When opened as in the batch, the add row is hidden.
		assertEquals(View.GONE, base(inBatch).findViewById(R.id.rl_add_view).getVisibility());
		base(inBatch).findViewById(R.id.ll_phone_view).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.ed_notice_name)).setText("号码已停机");
		remark.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "备注成功".equals(toast()));
		// The expected run of lines: the phone number, the remark link, the label and the saved
		// remark, as texts() joins them with newlines.
		String phoneRemark = "13805740001\n备注 >\n备注\n号码已停机\n";
		assertTrue(texts(base(inBatch)).contains(phoneRemark));
		// A screen opened as in the batch goes back to the children list.
		inBatch.findViewById(R.id.title_back_image).performClick(); // back to the list it is now in
		assertEquals(ChildrenListActivity.class.getName(),
				shadowOf(inBatch).getNextStartedActivity().getComponent().getClassName());

		// A new screen for batch 2 loads the remark from the server again, while batch 1 must not
		// show it.
		String reloaded = texts(base(open("2", true)));
		assertTrue(reloaded, reloaded.contains(phoneRemark));
		assertTrue(!texts(base(open("1", true))).contains("号码已停机")); // remarks belong to their batch
	}

	@Test
	public void vaccinationRecordsShowDosesAndTakeRemarks() {
		loginAdmin();
		ChildDetailActivity detail = open("1", true);
		detail.findViewById(R.id.tv_bespeak_detail_view).performClick();
		ListView lv = (ListView) detail.findViewById(R.id.list_view);
		// Four positions: three vaccine rows plus the footer of free remarks.
		waitFor(() -> lv.getAdapter().getCount() == 4); // three vaccines and the footer
		String records = rows(lv);
		assertTrue(records, records.contains("乙肝疫苗\n第1剂次注射\n2019-03-12")
				&& records.contains("第3剂次注射\n2019-09-16\n备注 >\n备注：\n第3剂推迟接种")
				&& records.contains("脊灰灭活疫苗") && records.contains("流感疫苗  2023-10-15 外地接种"));

		// Position 1 is the vaccine with one dose; its first dose row takes the remark.
		View vaccine = lv.getAdapter().getView(1, null, lv); // 卡介苗, one dose
		((ViewGroup) vaccine.findViewById(R.id.ll_container_view)).getChildAt(0)
				.findViewById(R.id.ll_count_view).performClick();
		Dialog doseRemark = ShadowDialog.getLatestDialog();
		((EditText) doseRemark.findViewById(R.id.ed_notice_name)).setText("疤痕未见");
		doseRemark.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> rows(lv).contains("卡介苗\n第1剂次注射\n2019-03-13\n备注 >\n备注：\n疤痕未见"));

		// Position 3 is the footer, holding the add button and the free remarks saved so far.
		View footer = lv.getAdapter().getView(3, null, lv);
		footer.findViewById(R.id.btn_add).performClick();
		remark("水痘疫苗", "外地接种");
		waitFor(() -> rows(lv).contains("水痘疫苗  外地接种"));
		((ViewGroup) footer.findViewById(R.id.ll_remark_container)).getChildAt(0).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("流感疫苗", ((EditText) edit.findViewById(R.id.ed_vaccine_name)).getText().toString());
		remark("流感疫苗", "2023-10-16 外地接种");
		waitFor(() -> rows(lv).contains("流感疫苗  2023-10-16 外地接种\n"));
		String after = rows(lv);
		// Editing replaces the remark instead of adding another: the old date is gone and the new
		// remark is still there.
		assertTrue(after, !after.contains("10-15") && after.contains("水痘疫苗  外地接种"));
	}

	private static ChildDetailActivity open(String batch, boolean inBatch) {
		ChildDetailActivity detail = start(ChildDetailActivity.class, new Intent().putExtra("child_code", ZHANG)
				.putExtra("batch_id", batch).putExtra("hasInBatch", inBatch));
		// The loading view is hidden once the detail reply has been shown.
		waitFor(() -> base(detail).findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return detail;
	}

	private static View base(ChildDetailActivity detail) {
		// The first fragment holds the detail layout.
		return detail.getSupportFragmentManager().getFragments().get(0).getView();
	}

	/** Fills and confirms the free remark dialog that is showing. */
	private static void remark(String name, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_vaccine_name)).setText(name);
		((EditText) dialog.findViewById(R.id.ed_vaccine_date)).setText(text);
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	private static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}
}
