/*
 * Drives survey 1's item list through each of its three item screens. The yes/no item's "no" opens
 * a choice screen, and once that item is answered, opening it again offers to clear the answer.
 * The choice item shows its saved options checked when reopened, and the free-text item shows its
 * saved text again. Each test builds a fresh list with items() and opens a row with open(), which
 * clicks the row and returns the screen that click started. tap() clicks the one view showing a
 * given text, and checked() reads back which radio buttons are on.
 */
package com.veldanix.nbjzl.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The item types of survey 1: 0 "接种门诊服务评价" (yes/no), 2 "预防接种知识知晓情况", 1 "意见和建议". */
public class SatifactionSurveyDetailListActivityTest extends AppTestCase {

	@Test
	public void yesNoItemOpensQuestionsOnNoAndOffersToClearOnceAnswered() {
		loginAdmin();
		SurveyDetailActivity ask = open(items(), 0, SurveyDetailActivity.class);
		assertTrue(texts(ask.getWindow().getDecorView()).contains("接种门诊服务评价\n该项是否全部满意？"));
		ask.findViewById(R.id.female).performClick();
		// peek leaves the started intent queued, so next() below still finds it; the kept request
		// is what receiveResult later pairs the choice screen's result with.
		Intent request = shadowOf(ask).peekNextStartedActivityForResult().intent;
		SurveyChosenActivity chosen = next(ask, SurveyChosenActivity.class);
		View questions = chosen.findViewById(R.id.lv_bone_scan);
		waitFor(() -> texts(questions).contains("接种医生是否告知接种后注意事项？"));
		// One option per question; each text has to match exactly one view, or tap() fails.
		for (String option : new String[] { "一般", "不足", "未告知" }) {
			tap(questions, option);
		}
		chosen.findViewById(R.id.bottom_view).performClick();
		waitFor(chosen::isFinishing);
		assertEquals("保存成功！", toast());
		// Robolectric does not pass results between activities by itself, so the choice screen's
		// result code and intent are handed to the waiting yes/no screen by hand, after which that
		// screen is expected to finish.
		shadowOf(ask).receiveResult(request, shadowOf(chosen).getResultCode(), shadowOf(chosen).getResultIntent());
		assertTrue(ask.isFinishing());

		ListView rows = items();
		// A freshly started list marks the answered row with "已填写".
		assertTrue(texts(rows.getChildAt(0)).contains("已填写"));
		SurveyDetailActivity again = open(rows, 0, SurveyDetailActivity.class);
		// Nothing shows the "answered?" reply; "是" must wait for it.
		waitFor(() -> "1".equals(ReflectionHelpers.getField(again, "systemType")));
		// With the answered flag loaded, this click brings up the clear-answers dialog instead of
		// opening the questions.
		again.findViewById(R.id.male).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("已回答过，是否清空原来答案？"));
		tap(dialog, "确定");
		assertTrue(again.isFinishing());
		// After confirming, the row loses its marker once the list reloads; the reload is
		// asynchronous, so the test waits for it.
		waitFor(() -> !texts(items().getChildAt(0)).contains("已填写"));
	}

	@Test
	public void choiceItemSavesAndShowsSavedOptionsCheckedNextTime() {
		loginAdmin();
		SurveyChosenActivity chosen = open(items(), 1, SurveyChosenActivity.class);
		View questions = chosen.findViewById(R.id.lv_bone_scan);
		waitFor(() -> texts(questions).contains("接种知识\n1\n您是否知道孩子下一剂疫苗的接种时间？"));
		tap(questions, "不知道");
		tap(questions, "部分了解");
		chosen.findViewById(R.id.bottom_view).performClick();
		waitFor(chosen::isFinishing);
		assertEquals("保存成功！", toast());

		ListView rows = items();
		// texts() puts a newline after each text, so the row's title, its marker and its arrow
		// read as one string.
		assertEquals("预防接种知识知晓情况\n已填写\n>\n", texts(rows.getChildAt(1)));
		SurveyChosenActivity again = open(rows, 1, SurveyChosenActivity.class);
		View saved = again.findViewById(R.id.lv_bone_scan);
		// The saved choices arrive asynchronously; waiting until any option is checked keeps the
		// assertion from reading the list before they are applied.
		waitFor(() -> !checked(saved).isEmpty());
		assertEquals("不知道\n部分了解\n", checked(saved));
	}

	@Test
	public void freeTextItemSavesAndShowsTheTextNextTime() {
		loginAdmin();
		AnswerCheckActivity answer = open(items(), 2, AnswerCheckActivity.class);
		((EditText) answer.findViewById(R.id.recation_editText)).setText("希望周末也能接种");
		answer.findViewById(R.id.bottom_btn).performClick();
		waitFor(answer::isFinishing);
		assertEquals("保存成功！", toast());

		ListView rows = items();
		assertEquals("意见和建议\n已填写\n>\n", texts(rows.getChildAt(2)));
		AnswerCheckActivity again = open(rows, 2, AnswerCheckActivity.class);
		// The saved text comes back into the edit box, and the screen stays open rather than
		// finishing.
		assertEquals("希望周末也能接种", ((EditText) again.findViewById(R.id.recation_editText)).getText().toString());
		assertFalse(again.isFinishing());
	}

	/** The item list of survey 1, loaded. */
	private static ListView items() {
		// Each call starts a new list screen, so its rows reflect every save made before it.
		Activity list = start(SatifactionSurveyDetailListActivity.class, new Intent().putExtra("surery_id", "1"));
		ListView rows = (ListView) list.findViewById(R.id.lv_bone_scan);
		// Survey 1 has three items, so three rows mean the list has loaded.
		waitFor(() -> rows.getChildCount() == 3);
		return rows;
	}

	private static <T extends Activity> T open(ListView rows, int position, Class<T> screen) {
		// The position is passed as both position and id; the class of the screen that starts
		// shows which kind of item the row was.
		rows.performItemClick(rows.getChildAt(position), position, position);
		// The row's context is the list activity, whose next started activity is the screen the
		// click opened.
		return next((Activity) rows.getContext(), screen);
	}

	static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Fails, with the text as its message, unless exactly one view under root matches, so the
		// wrong option cannot be clicked silently.
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
	}

	/** The texts of the checked options, one per line. */
	private static String checked(View view) {
		// A checked radio button gives its text plus a newline, and an unchecked one gives "". Any
		// other view gives its children's results in order, and a leaf that is not a group gives
		// "" because the loop ends at once. For example, a group whose second and fourth buttons
		// "B" and "D" are checked gives "B\nD\n".
		if (view instanceof RadioButton) {
			return ((RadioButton) view).isChecked() ? ((RadioButton) view).getText() + "\n" : "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(checked(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
