/*
 * Checks the request layer below the screens: Async callbacks sort server answers into SUCCESS,
 * EMPTY, ERROR or FAILED, Protocol throws AppException when a request fails, and HelpClass
 * compares and tests strings. Async answers through callbacks, so each callback appends to results
 * and last waits for the next entry.
 */
package tsou.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import luki.base.AppException;
import tsou.lib.ServerTestBase;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.BlogBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;

public class FoundationTest extends ServerTestBase {

	private final Async async = new Async(RuntimeEnvironment.getApplication());
	private final List<AsyncResult<?>> results = new ArrayList<>();

	/**
	 * Waits for one more result than are held now and returns that newest one.
	 */
	private AsyncResult<?> last() throws InterruptedException {
		int count = results.size() + 1;
		waitFor(() -> results.size() == count);
		return results.get(count - 1);
	}

	@Test
	public void asyncAnswersSuccessEmptyErrorAndFailed() throws Exception {
		async.taskGetList("104", "blog", "1000", "", 1, (type, result, from) -> results.add(result));
		AsyncResult<?> blogs = last();
		// The server sorts items newest first, so the first blog of chid 104 has the latest
		// regtime.
		assertEquals(ResultType.SUCCESS, blogs.type);
		assertEquals("blog", ((BlogBean) blogs.list.get(0)).getType());
		assertEquals("2024-05-10 22:00:00", ((BlogBean) blogs.list.get(0)).getRegtime());

		// Chid 1072 has no items, which gives EMPTY with an empty list.
		async.taskGetList("1072", "news", "0", "", 1, (type, result, from) -> results.add(result));
		AsyncResult<?> empty = last();
		assertEquals(ResultType.EMPTY, empty.type);
		assertTrue(empty.list.isEmpty());

		// Help_Page answers HTML rather than JSON, which Async reports as ERROR. After the server
		// stops, the request itself fails, which gives FAILED.
		async.taskInitChannel("Help_Page?id=1", (type, result, from) -> results.add(result));
		assertEquals(ResultType.ERROR, last().type);

		server.stop();
		async.taskInitChannel(null, (type, result, from) -> results.add(result));
		assertEquals(ResultType.FAILED, last().type);
	}

	@Test
	public void protocolThrowsForAnUnknownEndpointAndANoServer() throws Exception {
		Protocol protocol = Protocol.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(protocol.getJsonData("Help_List").contains("关于本应用"));
		// The first pass gets a 404 for an unknown path from the running server; the second finds
		// no server at all. Both must throw AppException.
		for (int i = 0; i < 2; i++) {
			try {
				protocol.getJsonData("Nope");
				fail();
			} catch (AppException expected) {
			}
			server.stop();
		}
	}

	@Test
	public void helpClassComparesAndTellsEmpty() {
		// isEqual is true when the first value equals any of the rest, and false for a null first
		// value. isEmpty treats null and whitespace as empty, but "0" as not empty.
		assertTrue(HelpClass.isEqual("1677", "1624", "1677"));
		assertFalse(HelpClass.isEqual("16", "1624", "1677"));
		assertFalse(HelpClass.isEqual(null, "1624"));
		assertTrue(HelpClass.isEmpty(null));
		assertTrue(HelpClass.isEmpty(" "));
		assertFalse(HelpClass.isEmpty("0"));
	}
}
