/*
 * Robolectric tests of AppStart's launch paths as chosen by TsouConfig flags: a timed splash, a
 * multi-frame splash, first-start pagers for two APP_CID values, a swipe guide, and no splash at
 * all. Each test sets the flags before start() and finishes in assertOpensHome. Starting a second
 * time within a test checks that the first-start screens show only once.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.example.flingpage.DefinedScrollView;

import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.config.TsouConfig;

public class AppStartTest extends ServerTestBase {

	private AppStart start() {
		return Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/**
	 * Advances Robolectric's looper clock and runs the tasks that come due, without waiting in
	 * real time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Home opens with the title bar off, and the launch screen closes 2 s later. */
	private static void assertOpensHome(AppStart activity, Class<?> home) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(home.getName(), next.getComponent().getClassName());
		// The default of true makes a missing extra fail as well.
		assertFalse(next.getBooleanExtra("ExtraTitleBarAble", true));
		assertFalse(activity.isFinishing());
		// The launch screen must still be open when home starts and must be finishing only after
		// 2000 ms of looper time.
		idle(2000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashFadesInThenOpensHome() {
		TsouConfig.BOOT_SPLASH_TIME = 300;
		long before = SystemClock.uptimeMillis();
		AppStart activity = start();
		// The fade-in finishes inside start(), which moves the looper clock forward by at least
		// BOOT_SPLASH_TIME, here 300 ms.
		assertTrue(SystemClock.uptimeMillis() - before >= 300);
		assertOpensHome(activity, MainHomeActivity.class);
	}

	@Test
	public void multiSplashPlaysForTimeTimesNumber() throws Exception {
		TsouConfig.BOOT_HAS_MULTI_SPLASH = true;
		TsouConfig.BOOT_SPLASH_TIME = 100;
		TsouConfig.BOOT_SPLASH_MULTI_NUM = 3;
		AppStart activity = start();
		// Three frames of 100 ms each; after 500 ms of looper time the animation is still running
		// and nothing has opened.
		idle(500);
		AnimationDrawable frames = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.logo)).getDrawable();
		assertTrue(frames.isRunning());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Home opens only after real time has also passed: the 500 ms sleep, then idle(0) to run
		// whatever is due.
		Thread.sleep(500);
		idle(0);
		assertOpensHome(activity, MainHomeActivity.class);
	}

	@Test
	public void firstStartPagerFollowsPagesThenSplashOnly() {
		TsouConfig.APP_CID = "1624";
		TsouConfig.BOOT_SPLASH_TIME = 100;
		AppStart activity = start();
		idle(200);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.radioGroup);
		// For APP_CID "1624" the pager has two pages with one dot each.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1);
		// The dot for the current page shows bg_roll6, and the others show bg_roll5.
		assertEquals(R.drawable.bg_roll6, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bg_roll5, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.logo1).performClick();
		assertOpensHome(activity, MainHomeActivity.class);

		// The same APP_CID on a second start goes straight from the splash to home.
		AppStart again = start();
		idle(200);
		assertOpensHome(again, MainHomeActivity.class);
	}

	@Test
	public void firstStart1724ScrollsToSecondPage() {
		TsouConfig.APP_CID = "1724";
		TsouConfig.BOOT_SPLASH_TIME = 100;
		AppStart activity = start();
		idle(200);
		// For APP_CID "1724" the same id holds a DefinedScrollView with two pages.
		DefinedScrollView pages = (DefinedScrollView) activity.findViewById(R.id.viewPager);
		assertEquals(2, pages.getChildCount());
		((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		((ViewGroup) pages.getChildAt(1)).getChildAt(0).performClick();
		assertOpensHome(activity, MainHomeActivity.class);
	}

	/**
	 * Down, a move at the midpoint, then up, over 20 ms at y = 100; going from 300 to 50 swipes
	 * forward to the next image.
	 */
	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void guideShowsStartOnLastImageOnce() {
		TsouConfig.BOOT_NEED_SPLASH = false;
		TsouConfig.BOOT_NEED_GUIDE = true;
		AppStart activity = start();
		ImageView logo = (ImageView) activity.findViewById(R.id.logo);
		View ivStart = activity.findViewById(R.id.ivStart);
		assertEquals(View.GONE, ivStart.getVisibility());
		// A single forward swipe reaches the last image and shows ivStart; swiping back hides it
		// again and brings back guide0.
		fling(logo, 300, 50);
		assertEquals(View.VISIBLE, ivStart.getVisibility());
		fling(logo, 50, 300);
		assertEquals(View.GONE, ivStart.getVisibility());
		assertEquals(R.drawable.guide0, shadowOf(logo.getDrawable()).getCreatedFromResId());
		fling(logo, 300, 50);
		ivStart.performClick();
		assertOpensHome(activity, MainHomeActivity.class);

		// The guide does not come back on a second start.
		assertOpensHome(start(), MainHomeActivity.class);
	}

	@Test
	public void neitherSplashNorGuideOpensTabsAtOnce() {
		TsouConfig.BOOT_NEED_SPLASH = false;
		// With no splash and HOME_HAS_BOTTOM_TAB set, the tab host opens at once instead of
		// MainHomeActivity.
		TsouConfig.HOME_HAS_BOTTOM_TAB = true;
		assertOpensHome(start(), MainTabhostActivity.class);
	}
}
