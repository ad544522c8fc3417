/*
 * Feeds fixed reply strings to the notice, user and batch parsers and checks what each one leaves
 * in a fresh InfoResult. Code "0" gives success with the parsed data as the extra object. Code "1"
 * gives failure that carries the reply's message and no extra object. A missing code fails. Text
 * that is not a JSON object reply (HTML, an empty string, a bare array) fails and leaves no data.
 * Each case gets a new InfoResult, so nothing carries over from one case to the next.
 */
package com.veldanix.nbjzl.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldanix.nbjzl.framework.logic.InfoResult;
import com.veldanix.nbjzl.logic.batch.model.BatchInfo;
import com.veldanix.nbjzl.logic.batch.parser.BatchInfoParser;
import com.veldanix.nbjzl.logic.notice.model.NoticeInfo;
import com.veldanix.nbjzl.logic.notice.parser.NoticeInfoParser;
import com.veldanix.nbjzl.logic.user.model.UserInfo;
import com.veldanix.nbjzl.logic.user.model.VersionInfo;
import com.veldanix.nbjzl.logic.user.parser.UserInfoParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The replies' code "0" / "1" / missing and unreadable handling, as the parsers read them. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {

	@Test
	@SuppressWarnings("unchecked")
	public void codeZeroSucceedsWithDataOtherwiseFailsWithMessage() {
		InfoResult r = new InfoResult();
		new NoticeInfoParser().doParseGetNoticeJson(r,
				"{\"code\":\"0\",\"message\":\"获取成功\",\"data\":[{\"bbs_id\":\"3\",\"title\":\"T\",\"is_read\":\"0\"}]}");
		assertTrue(r.isSuccess());
		// The data array becomes a list of NoticeInfo; three fields are joined so that one
		// assertion checks them all.
		NoticeInfo notice = ((List<NoticeInfo>) r.getExtraObj()).get(0);
		assertEquals("3/T/0", notice.getBbs_id() + "/" + notice.getTitle() + "/" + notice.getIs_read());

		r = new InfoResult();
		new NoticeInfoParser().doParseGetNoReadNumJson(r, "{\"code\":\"0\",\"message\":\"\",\"data\":{\"num\":\"2\"}}");
		// The unread count is kept as the string "2", not as a number.
		assertEquals("2", r.getExtraObj());

		r = new InfoResult();
		new UserInfoParser().doParseUserLoginJson(r,
				"{\"code\":\"0\",\"message\":\"登录成功\",\"data\":{\"user_name\":\"王芳\",\"area_id\":\"3302\"}}");
		assertTrue(r.isSuccess());
		assertEquals("王芳", ((UserInfo) r.getExtraObj()).getUser_name());

		r = new InfoResult();
		new UserInfoParser().doParserCheckVersionJson(r, "{\"code\":\"0\",\"message\":\"发现新版本1.1\",\"data\":"
				+ "{\"version_number\":\"1.1\",\"version_desc\":\"D\",\"version_address\":\"http://a/b.apk\"}}");
		VersionInfo version = (VersionInfo) r.getExtraObj();
		assertEquals("1.1/D/http://a/b.apk", version.getVersionNumber() + "/" + version.getVersionDesc() + "/"
				+ version.getVersionAddress());

		r = new InfoResult();
		new UserInfoParser().doParseUserLoginJson(r, "{\"code\":\"1\",\"message\":\"用户名或密码错误\"}");
		assertFalse(r.isSuccess());
		assertEquals("用户名或密码错误", r.getMessage());
		// Failure leaves no extra object, even though data parsing was attempted by the same
		// parser.
		assertNull(r.getExtraObj());

		r = new InfoResult();
		new BatchInfoParser().doParseGetBatchJson(r,
				"{\"code\":\"0\",\"message\":\"\",\"data\":[{\"batch_id\":\"1\",\"batch_name\":\"B\"}]}");
		assertTrue(r.isSuccess());
		assertEquals("B", ((List<BatchInfo>) r.getExtraObj()).get(0).getBatch_name());

		r = new InfoResult();
		// With no code at all the reply fails, even though an empty data array is present.
		new BatchInfoParser().doParseGetBatchJson(r, "{\"message\":\"无返回码\",\"data\":[]}");
		assertFalse(r.isSuccess());

		// An HTML error page, an empty string and a JSON array: each must fail without throwing
		// and leave no data.
		for (String unreadable : new String[] { "<html>502</html>", "", "[1,2]" }) {
			r = new InfoResult();
			new NoticeInfoParser().doParseGetNoticeJson(r, unreadable);
			assertFalse(r.isSuccess());
			assertNull(r.getExtraObj());
		}
	}
}
