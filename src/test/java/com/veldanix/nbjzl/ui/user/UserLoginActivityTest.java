/*
 * Checks the login screen. An empty name or an empty password is refused with a prompt toast. A
 * wrong password shows some other message and keeps the screen open. The right password finishes
 * the screen and leaves the user's name in the app's stored user info.
 */
package com.veldanix.nbjzl.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;

import org.junit.Test;

public class UserLoginActivityTest extends AppTestCase {

	@Test
	public void loginChecksFieldsStoresUserAndShowsServerMessage() {
		UserLoginActivity activity = start(UserLoginActivity.class, new Intent());
		EditText name = (EditText) activity.findViewById(R.id.ed_user_name);
		EditText pwd = (EditText) activity.findViewById(R.id.ed_user_pwd);
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", toast());
		name.setText("admin");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", toast());

		pwd.setText("wrong");
		activity.findViewById(R.id.btn_login).performClick();
		// The message for a wrong password is not fixed here; it only has to differ from the two
		// field prompts.
		waitFor(() -> toast() != null && !toast().startsWith("请输入"));
		assertTrue(toast(), !activity.isFinishing());

		pwd.setText("123456");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(activity::isFinishing);
		// After a good login, the app keeps the admin account's user name as the current user.
		assertEquals("王芳", AppDroid.getInstance().getUserInfo().getUser_name());
	}
}
