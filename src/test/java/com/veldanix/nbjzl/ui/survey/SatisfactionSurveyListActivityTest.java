/*
 * Walks the survey screens in order with a logged-in user: the survey list, one survey's summary,
 * its item list, and a free-text item's screen. At each step it checks the texts shown.
 */
package com.veldanix.nbjzl.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;

public class SatisfactionSurveyListActivityTest extends AppTestCase {

	/** The survey list opens a survey's summary, which opens its items; an item opens its screen. */
	@Test
	public void listOpensSummaryThenItems() {
		loginAdmin();
		SatisfactionSurveyListActivity list = start(SatisfactionSurveyListActivity.class, new Intent());
		ListView surveys = (ListView) list.findViewById(R.id.lv_bone_scan);
		// Two surveys are listed; the second row is the one opened.
		waitFor(() -> surveys.getChildCount() == 2);
		assertTrue(texts(surveys), texts(surveys).contains("2023年儿童家长回访调查\n创建单位：海曙区疾病预防控制中心"));
		surveys.performItemClick(surveys.getChildAt(1), 1, 1);

		SatifactionSurveyDetailActivity summary = next(list, SatifactionSurveyDetailActivity.class);
		assertTrue(texts(summary.getWindow().getDecorView()).contains(
				"2023年儿童家长回访调查\n创建单位：海曙区疾病预防控制中心\n调查范围：海曙区\n创建调查日期：2023-11-15"));
		summary.findViewById(R.id.survey_table_btn).performClick();

		SatifactionSurveyDetailListActivity items = next(summary, SatifactionSurveyDetailListActivity.class);
		ListView rows = (ListView) items.findViewById(R.id.lv_bone_scan);
		// This survey has two items, so two rows mean its items have loaded. The second row opens
		// the free-text screen, titled with the item's name.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("预约接种体验\n>\n其他意见\n>\n", texts(rows));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		AnswerCheckActivity answer = next(items, AnswerCheckActivity.class);
		assertEquals("其他意见", ((TextView) answer.findViewById(R.id.recation_title)).getText().toString());
	}
}
