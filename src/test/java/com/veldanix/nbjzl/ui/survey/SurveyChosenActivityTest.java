/*
 * Starts the choice screen and the free-text screen directly, with the extras the item list would
 * pass, and checks how they handle incomplete and refused saves. One test covers the
 * unfinished-questionnaire dialog. The other covers a free-text save with no text, and a choice
 * save refused after the server restarts without the login. chosen() starts a choice screen for
 * one item of survey 1 and waits until its first question shows.
 */
package com.veldanix.nbjzl.ui.survey;

import static com.veldanix.nbjzl.ui.survey.SatifactionSurveyDetailListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class SurveyChosenActivityTest extends AppTestCase {

	/** Every question of every group needs an option: 2 of 3 (in two groups) show the unfinished dialog. */
	@Test
	public void submitNeedsAnOptionForEveryQuestion() {
		loginAdmin();
		SurveyChosenActivity chosen = chosen("11", "0");
		View questions = chosen.findViewById(R.id.lv_bone_scan);
		tap(questions, "一般");
		tap(questions, "未告知");
		chosen.findViewById(R.id.bottom_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("问卷尚未完成"));
		tap(dialog.getWindow().getDecorView(), "知道了");
		// Dismissing the dialog closes it and leaves the screen open with its choices kept, so one
		// more tap completes the answers.
		assertFalse(dialog.isShowing());
		assertFalse(chosen.isFinishing());

		tap(questions, "不足");
		chosen.findViewById(R.id.bottom_view).performClick();
		waitFor(chosen::isFinishing);
		assertEquals("保存成功！", toast());
	}

	/** A save the server refuses (code "1") shows its message and keeps the screen. */
	@Test
	public void failedSaveShowsServerMessageAndKeepsScreen() {
		loginAdmin();
		AnswerCheckActivity answer = start(AnswerCheckActivity.class, new Intent().putExtra("title", "意见和建议")
				.putExtra("surery_id", "1").putExtra("system_id", "13"));
		// Submitting with the text box empty is refused with a toast, and the screen stays open.
		answer.findViewById(R.id.bottom_btn).performClick();
		waitFor(() -> toast() != null);
		assertEquals("请输入您的意见", toast());
		assertFalse(answer.isFinishing());

		SurveyChosenActivity chosen = chosen("12", "2");
		tap(chosen.findViewById(R.id.lv_bone_scan), "不知道");
		tap(chosen.findViewById(R.id.lv_bone_scan), "部分了解");
		// The server restarts and forgets the login.
		server.stop();
		// The new server may listen on another port, so http.proxyPort is pointed at it. Having
		// just started, it holds no login.
		server = StubServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		chosen.findViewById(R.id.bottom_view).performClick();
		// The empty-text toast is still the latest one, so the wait is for a different text rather
		// than for any toast.
		waitFor(() -> !"请输入您的意见".equals(toast()));
		assertEquals("用户未登录，请先登录", toast());
		assertFalse(chosen.isFinishing());
	}

	/** The questions of item systemId of survey 1, loaded. */
	private static SurveyChosenActivity chosen(String systemId, String type) {
		SurveyChosenActivity chosen = start(SurveyChosenActivity.class, new Intent().putExtra("title", "问卷")
				.putExtra("surery_id", "1").putExtra("system_id", systemId).putExtra("type", type));
		View questions = chosen.findViewById(R.id.lv_bone_scan);
		// Question numbers are shown as texts of their own, so "1\n" appears once the first
		// question is listed.
		waitFor(() -> texts(questions).contains("1\n"));
		return chosen;
	}
}
