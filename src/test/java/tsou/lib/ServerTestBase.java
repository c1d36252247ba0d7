/*
 * Base class for Robolectric tests against a live AppServer. Before each test it starts a server
 * on a free port, puts its base URL in the "tsou.server" property, snapshots every public static
 * non-final field of TsouConfig and clears AppShareData. After each test it stops the server and
 * writes the snapshot back, so TsouConfig changes made in one test never reach the next. The
 * static helpers pump the main looper until a condition holds, walk view trees in depth-first
 * order, read visible texts and tap a view by its text.
 */
package tsou.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Utils;
import tsou.widget.MyGridView;

/**
 * Starts the stand-in server for each test, points the app at it and puts TsouConfig back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected AppServer server;
	/**
	 * Maps each mutable TsouConfig field to the value it held before the test.
	 */
	private final Map<Field, Object> config = new HashMap<>();

	@Before
	public void startServer() throws Exception {
		pointAtNewServer();
		for (Field f : TsouConfig.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				config.put(f, f.get(null));
			}
		}
		// The channel list and user id are static and shared, so they are reset for each test.
		AppShareData.channelList.clear();
		AppShareData.userId = "";
	}

	private void pointAtNewServer() throws Exception {
		server = AppServer.start(0);
		System.setProperty("tsou.server", server.base());
	}

	/** With the server down: waits for the retry text under content, starts the server again and taps it. */
	protected void restartAndRetry(View content) throws Exception {
		String retry = content.getContext().getString(R.string.data_load_try);
		waitFor(() -> texts(content).contains(retry));
		// The restarted server gets a new port and a new property value before the tap, and the
		// server field now points at it, so @After stops this one.
		pointAtNewServer();
		clickText(content, retry);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Utils.onfinishDialog();
		for (Map.Entry<Field, Object> e : config.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	/** Runs the main looper until the condition holds (background loads answer on it). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds with 10 ms sleeps, about five seconds of real time, after which the
		// final check fails with "timed out".
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The views of that type under root, in layout order. */
	protected static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The grid under root that shows (a home grid has a plain and a scrolling variant). */
	protected static MyGridView shownGrid(View root) {
		// Returns the first visible grid in preorder and fails when none shows.
		for (MyGridView grid : findAll(root, MyGridView.class)) {
			if (grid.getVisibility() == View.VISIBLE) {
				return grid;
			}
		}
		throw new AssertionError("no grid");
	}

	/** The texts of the visible TextViews under root. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		// Only the view's own visibility flag is checked, and the walk stops below any view that
		// is not VISIBLE.
		if (root.getVisibility() == View.VISIBLE) {
			if (root instanceof TextView) {
				texts.add(((TextView) root).getText().toString());
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	/** Taps the TextView that shows this text. */
	protected static void clickText(View root, String text) {
		// Taps the first exact text match in preorder; when nothing matches, the failure message
		// lists the visible texts.
		for (TextView view : findAll(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(root));
	}
}
