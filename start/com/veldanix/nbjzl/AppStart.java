/*
 * Runs the app from its launcher activity to the main page, then logs in through the login screen
 * and waits for the main page to show a number. Each screen on the way is printed and saved. The
 * loop builds whichever activity the last screen started. It lets three seconds of main-looper
 * time pass so delayed tasks run. When a guide pager is present, it jumps to the guide's last page
 * and presses the confirm button. show() numbers its PNG files with the shown counter, so they
 * sort in the order they were taken.
 */
package com.veldanix.nbjzl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (mvn -Pstart test): launches the manifest's launcher activity under Robolectric
 * against the stand-in server, follows it to the main page, and prints each screen's texts and
 * saves a PNG of it under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

	private int shown;

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> controller = null;
		Activity screen = null;
		// Each pass needs the current screen to have started another activity, since the next pass
		// builds the class named by that intent.
		while (!(screen instanceof MainPageUIActivity)) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(cls, intent).setup();
			screen = controller.get();
			show(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			ViewPager guide = (ViewPager) screen.findViewById(R.id.navigate_pagers);
			if (guide != null) {
				// Jumping to the last page without smooth scrolling shows the page that holds the
				// confirm button.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				show(screen);
				clickVisible(guide, R.id.ensure_btn);
			}
			intent = shadowOf(screen).getNextStartedActivity();
		}
		// Log in as a user would: the greeting leads to the login screen.
		screen.findViewById(R.id.name).performClick();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.ed_user_name)).setText("admin");
		((EditText) login.findViewById(R.id.ed_user_pwd)).setText("123456");
		show(login);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// Pausing and resuming the main page runs its onPause and onResume, as returning to it
		// from the login screen would.
		controller.pause().resume();
		final View notice = screen.findViewById(R.id.notice_btn);
		// The wait ends once any text beside the notice button contains a digit, such as a count
		// loaded after the login.
		waitFor(() -> texts((View) notice.getParent()).matches("(?s).*\\d.*"));
		show(screen);
	}

	private static void clickVisible(View root, int id) {
		// getTouchables skips children that are not visible, so only a confirm button that is
		// shown gets clicked; if none is found, nothing happens.
		for (View v : root.getTouchables()) {
			if (v.getId() == id) {
				v.performClick();
				return;
			}
		}
	}

	private void show(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(texts(decor));
		// The decor view is drawn at its laid-out size; the class's native graphics mode makes the
		// bitmap hold real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		// ++shown numbers the files from 1 in the order they are taken; for example, the third
		// screen shown becomes 3-<class name>.png.
		File png = new File(dir, (++shown) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(saved " + png + ")");
	}
}
