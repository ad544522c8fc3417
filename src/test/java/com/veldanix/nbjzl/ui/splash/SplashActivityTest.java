/*
 * Tests the splash screen's timed hand-off. The first launch opens the guide pages after a delay
 * of just under three seconds, and the guide's button on its last page opens the main page. Later
 * launches go straight to the main page. Leaving during the delay means no screen is started.
 */
package com.veldanix.nbjzl.ui.splash;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

	@Test
	public void firstLaunchShowsGuideThenMainPageLaterLaunchesGoStraightThere() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// After 2900 ms nothing has started, and after 100 ms more the guide opens, so the delay
		// is between 2900 and 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		NavigateActivity guide = next(splash, NavigateActivity.class);
		assertTrue(splash.isFinishing());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.navigate_pagers);
		// Jumping to the last page without animation puts the ensure button among the pager's
		// touchables.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (View v : pager.getTouchables()) {
			if (v.getId() == R.id.ensure_btn) {
				v.performClick();
			}
		}
		next(guide, MainPageUIActivity.class);
		assertTrue(guide.isFinishing());

		// The guide has been seen once, so this launch skips it and opens the main page after the
		// same delay.
		SplashActivity again = start(SplashActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(again, MainPageUIActivity.class);
	}

	@Test
	public void leavingDuringTheDelayOpensNothing() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// The back press and destroy happen inside the delay. After three seconds no activity has
		// been started.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
