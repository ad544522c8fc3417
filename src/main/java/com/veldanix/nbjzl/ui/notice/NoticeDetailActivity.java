/*
 * Shows one notice's title, date and content from the "NoticeInfo" intent extra. It starts no
 * requests, so initLogics is empty.
 */
package com.veldanix.nbjzl.ui.notice;

import android.os.Bundle;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.notice.model.NoticeInfo;

/**
 * Shows the notice passed in the "NoticeInfo" extra.
 */
public class NoticeDetailActivity extends BasicActivity {

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail_layout);
		setTitleBar(true, "公告详情", false);
		// null when the extra is absent; the three text views then keep their layout defaults.
		NoticeInfo noticeInfo = (NoticeInfo) getIntent().getSerializableExtra("NoticeInfo");
		if (noticeInfo != null) {
			((TextView) findViewById(R.id.tv_title)).setText(noticeInfo.getTitle());
			((TextView) findViewById(R.id.tv_date)).setText(noticeInfo.getFbdate());
			((TextView) findViewById(R.id.tv_content)).setText(noticeInfo.getContent());
		}
	}
}
