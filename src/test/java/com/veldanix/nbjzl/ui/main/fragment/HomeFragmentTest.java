/*
 * Tests the home tab of the main page. While logged out, the name and each feature button lead to
 * the login screen. After login, the page shows a greeting and an unread badge on the notice
 * button, and a recreated activity keeps a single home fragment. The badge helper is public so
 * other tests can read the same badge.
 */
package com.veldanix.nbjzl.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeFragmentTest extends AppTestCase {

	/** The text of the visible badge over the notice button, or null. */
	public static String badge(MainPageUIActivity main) {
		// The badge is found among the siblings of the notice button inside its parent, not as a
		// child of the button.
		ViewGroup parent = (ViewGroup) main.findViewById(R.id.notice_btn).getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
				// The first visible badge is returned. Hidden badges are skipped, so a badge that
				// exists but is invisible gives null.
				return ((BadgeView) v).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void loggedOutButtonsLeadToLoginAndLoggedInShowsUnreadBadge() {
		ActivityController<MainPageUIActivity> controller = Robolectric.buildActivity(MainPageUIActivity.class).setup();
		MainPageUIActivity main = controller.get();
		TextView name = (TextView) main.findViewById(R.id.name);
		assertEquals("点击登录", name.getText().toString());
		// With no user logged in, each of these four views starts the login screen.
		for (int id : new int[] { R.id.name, R.id.jzldc_btn, R.id.notice_btn, R.id.mydc_btn }) {
			main.findViewById(id).performClick();
			assertEquals(UserLoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		loginAdmin();
		// The login takes effect on screen only after a resume, which loads the name and the badge
		// again.
		controller.pause().resume();
		waitFor(() -> "2".equals(badge(main)));
		assertEquals("王芳用户，欢迎您", name.getText().toString());

		// Recreated (as on rotation), it keeps the restored home tab and adds no second one.
		MainPageUIActivity again = controller.recreate().get();
		// Exactly one fragment means the restored home tab was reused and no second one was added.
		assertEquals(1, again.getSupportFragmentManager().getFragments().size());
		waitFor(() -> "2".equals(badge(again)));
	}
}
