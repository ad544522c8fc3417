/*
 * Tests the mine tab: version display, update check, sharing and logout through the confirm
 * dialog. The update check either offers a download or reports the latest version, depending on
 * the installed version name, which the test changes between calls. The failure test swaps in a
 * fresh server so that logout is refused and the user stays.
 */
package com.veldanix.nbjzl.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class MineFragmentTest extends AppTestCase {

	private static MainPageUIActivity openMine() {
		MainPageUIActivity main = start(MainPageUIActivity.class, new Intent());
		main.findViewById(R.id.rb_mine).performClick();
		// Idling lets the tab switch finish, so the mine tab's views exist before they are used.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Logs out through the confirm dialog. */
	private static void logout(MainPageUIActivity main) {
		main.findViewById(R.id.logout_view).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确定退出？", text(confirm, R.id.tv_error_title));
		confirm.findViewById(R.id.tv_relogin).performClick();
	}

	@Test
	public void mineShowsVersionChecksUpdateSharesAndLogsOut() {
		loginAdmin();
		MainPageUIActivity main = openMine();
		assertEquals("当前版本：1.0", ((TextView) main.findViewById(R.id.version_info)).getText().toString());

		main.findViewById(R.id.version_view).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_version) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		// The server offers 1.1 while 1.0 is installed, so the update dialog opens, and its
		// confirm button starts a view intent for the download address.
		assertEquals("新版本：1.1", text(update, R.id.tv_new_version));
		update.findViewById(R.id.tv_relogin).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://downloads.example:85/rate/nbjzl-1.1.apk", view.getDataString());

		// Setting the installed version to 1.1, the same as the server's, makes the next check
		// report that the app is up to date.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
		main.findViewById(R.id.version_view).performClick();
		waitFor(() -> "当前已是最新版本".equals(toast()));

		main.findViewById(R.id.qcode_view).performClick();
		// The share dialog's bottom text starts a chooser that wraps a send intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.bottom_text).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		logout(main);
		// The user is cleared from the app only when the logout request succeeds, so the test
		// waits for it.
		waitFor(() -> AppDroid.getInstance().getUserInfo() == null);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLogoutShowsServerMessageAndKeepsUser() {
		loginAdmin();
		// A restarted server no longer knows the stored user as logged in.
		server.stop();
		// Port 0 starts the fresh server on a free port, and the proxy port below sends the app's
		// requests to it.
		server = StubServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		MainPageUIActivity main = openMine();
		logout(main);
		waitFor(() -> "用户未登录，请先登录".equals(toast()));
		// The failed logout leaves the stored user in place, starts no screen and keeps the logout
		// row visible.
		assertNotNull(AppDroid.getInstance().getUserInfo());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.logout_view).getVisibility());
	}
}
