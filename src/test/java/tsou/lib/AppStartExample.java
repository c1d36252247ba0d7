/*
 * A Robolectric run that starts AppServer on port 0 and stores its base URL in the "tsou.server"
 * system property. It launches AppStart as the launcher would, then builds whatever activity
 * AppStart asked to start, using that same intent. It pumps the main looper for about two seconds
 * and prints the opened class and the non-empty texts of its visible views.
 */
package tsou.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import tsou.lib.activity.AppStart;

/**
 * The start example: plays the host. It starts the stand-in server, runs AppStart from the launcher, lets the splash
 * run out, builds the screen that AppStart opened and prints its class and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start(0);
		// Set before AppStart is built, so it is already in place when the activity starts.
		System.setProperty("tsou.server", server.base());
		AppStart start = Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Robolectric only records the started intent; nothing opens until the next line builds
		// the named class with that intent.
		Intent next = shadowOf(start).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// 100 rounds of idling with 20 ms sleeps give background loads real time to post their
		// results to the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("opened: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, so the subtree is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
