/*
 * Exercises the channel menu: the home's MENU part with one page per top channel, the publish
 * button whose target depends on the current page and APP_CID, channel lists opened in
 * TsouListActivity, and SingleView. Posts go to the server's Post_Add, which adds them to the
 * items with the current time. So after the host receives RESULT_OK and reloads, the new title is
 * the first entry, because items come back newest first. menuHome and tapChannel build a fresh
 * home and wait for its content before they return.
 */
package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.MenuViewPager;
import tsou.widget.MyGridView;
import tsou.widget.XListView;

public class MenuViewTest extends ServerTestBase {

	/**
	 * Limits the home to its MENU part, then waits until the pager exists and the ViewSwitcher has
	 * switched to child 1.
	 */
	private MainHomeActivity menuHome() throws Exception {
		TsouConfig.HOME_DEFINED_TYPE = new HomePart[] { HomePart.MENU };
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		waitFor(() -> findAll(home.findViewById(R.id.content), MenuViewPager.class).size() == 1
				&& findAll(home.findViewById(R.id.content), ViewSwitcher.class).get(0).getDisplayedChild() == 1);
		return home;
	}

	@Test
	public void homeMenuShowsAPageForEachTopChannelAndBackFinishes() throws Exception {
		MainHomeActivity home = menuHome();
		MenuViewPager pager = findAll(home.findViewById(R.id.content), MenuViewPager.class).get(0);
		// Eight pages match the eight top channels the server returns under chid 0.
		assertEquals(8, pager.getViewPager().getAdapter().getCount());
		assertTrue(texts(pager).containsAll(Arrays.asList("新闻", "论坛", "便民")));
		MenuView menu = findAll(home.findViewById(R.id.content), MenuView.class).get(0);
		// Back sent to the MenuView itself finishes the host activity.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void postButtonOpensTheFormAndItsResultReloadsThePage() throws Exception {
		MainHomeActivity home = menuHome();
		View content = home.findViewById(R.id.content);
		TextView post = (TextView) home.findViewById(R.id.main_right_btn);
		// The publish button stays hidden until a page that takes posts, 论坛, is selected. It then
		// asks EditBBSReport for TASK_BBSREPORT on chid 103.
		assertEquals(View.GONE, post.getVisibility());
		clickText(findAll(content, MenuViewPager.class).get(0), "论坛");
		assertEquals(View.VISIBLE, post.getVisibility());
		assertEquals("发布", post.getText().toString());
		post.performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		assertEquals(EditBBSReport.TASK_BBSREPORT, request.getIntExtra("Extra", 0));
		assertEquals("103", request.getStringExtra("ExtraChid"));

		Activity form = Robolectric.buildActivity(EditBBSReport.class, request).setup().get();
		// An empty submit only toasts and keeps the form open.
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.etContent)).setText("新帖子");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Returning the request with RESULT_OK makes the home reload until the new post heads a
		// list.
		shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> showsPost(content, "新帖子"));
	}

	@Test
	public void app313PostButtonOpensTabsOnOtherPagesAndTheFormAgainOnBlogPages() throws Exception {
		// With APP_CID 313, the button starts MainTabhostActivity on the 图片 page and EditBBSReport
		// on the 论坛 page.
		TsouConfig.APP_CID = "313";
		MainHomeActivity home = menuHome();
		MenuViewPager tabs = findAll(home.findViewById(R.id.content), MenuViewPager.class).get(0);
		clickText(tabs, "图片");
		home.findViewById(R.id.main_right_btn).performClick();
		assertEquals(MainTabhostActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickText(tabs, "论坛");
		home.findViewById(R.id.main_right_btn).performClick();
		assertEquals(EditBBSReport.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blogPageOf58356OpensOneForm() throws Exception {
		// A blog channel is set as the button's tag, and one click must start exactly one
		// EditBBSReport, which the empty queue afterwards confirms.
		Intent intent = new Intent().putExtra("ExtraType", TypeConstant.MENU).putExtra("ExtraChid", "58356");
		TsouListActivity menu = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		View publish = menu.findViewById(R.id.main_right_btn);
		publish.setTag(new Gson().fromJson("{chid:'103',type:'blog'}", ChannelBean.class));
		publish.performClick();
		assertEquals(EditBBSReport.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/** Taps the home's cell of top channel i: the screen it asks for. */
	private Intent tapChannel(int i) throws Exception {
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		View content = home.findViewById(R.id.content);
		// The home holds two grids, and the view built for cell i of the shown one is clicked
		// directly.
		waitFor(() -> findAll(content, MyGridView.class).size() == 2);
		MyGridView grid = shownGrid(content);
		grid.getAdapter().getView(i, null, grid).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Requires more than one entry in the list, with the first item titled post.
	 */
	private static boolean showsPost(View content, String post) {
		return findAll(content, XListView.class).stream().anyMatch(list -> list.getAdapter().getCount() > 1
				&& post.equals(((TsouBean) list.getAdapter().getItem(0)).getTitle()));
	}

	@Test
	public void menuChannelOpensItsSonsWhoseNeedsPageTakesANewPost() throws Exception {
		// Cell 6 opens a MENU list whose son pages begin with 二手买卖 and 房屋租售. The first page must
		// show 出售旧书桌 before the tabs are read.
		TsouListActivity menu = Robolectric.buildActivity(TsouListActivity.class, tapChannel(6)).setup().get();
		View content = menu.findViewById(R.id.content);
		waitFor(() -> showsPost(content, "出售旧书桌"));
		MenuViewPager tabs = findAll(content, MenuViewPager.class).get(0);
		assertEquals(Arrays.asList("二手买卖", "房屋租售"), texts(tabs).subList(0, 2));
		TextView publish = (TextView) menu.findViewById(R.id.main_right_btn);
		assertEquals(View.VISIBLE, publish.getVisibility());
		clickText(tabs, "房屋租售");
		// On 房屋租售 the button opens EditNeedsFbActivity for chid 60607 with type needs.
		publish.performClick();
		Intent request = shadowOf(menu).getNextStartedActivity();
		assertEquals(EditNeedsFbActivity.class.getName(), request.getComponent().getClassName());
		assertEquals("60607", request.getStringExtra("ExtraChid"));
		assertEquals("needs", request.getStringExtra("ExtraType"));

		Activity form = Robolectric.buildActivity(EditNeedsFbActivity.class, request).setup().get();
		((EditText) form.findViewById(R.id.etContent)).setText("求租两居室");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> showsPost(content, "求租两居室"));
	}

	@Test
	public void menuWithoutSonsOrServerSaysSoAndATapRetries() throws Exception {
		Activity host = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// Chid 1072 has no sons, so the opened list shows data_load_empty in its help text.
		new Skip(host).skipToListActivity(TypeConstant.MENU, "0", "1072", "公交线路");
		Activity empty = Robolectric.buildActivity(TsouListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		TextView help = (TextView) empty.findViewById(R.id.listHelpText);
		waitFor(() -> help.getText().toString().equals(host.getString(R.string.data_load_empty)));

		// Cell 7's intent is taken while the server runs, and then the server stops, so the list's
		// first load fails. After restartAndRetry the list must show a pager with 便民电话 and 公交线路.
		Intent bianmin = tapChannel(7);
		server.stop();
		Activity failed = Robolectric.buildActivity(TsouListActivity.class, bianmin).setup().get();
		View content = failed.findViewById(R.id.content);
		restartAndRetry(content);
		waitFor(() -> findAll(content, MenuViewPager.class).size() == 1 && texts(content).containsAll(Arrays.asList("便民电话", "公交线路")));
	}

	@Test
	public void singleViewShowsTheFirstItemsLogoAndPage() throws Exception {
		Activity host = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		SingleView news = new SingleView(host, new Intent().putExtra("ExtraChid", "1011").putExtra("ExtraType", "news"));
		SingleView image = new SingleView(host, new Intent().putExtra("ExtraChid", "102").putExtra("ExtraType", "image"));
		WebView newsPage = findAll(news.getView(), WebView.class).get(0);
		WebView imagePage = findAll(image.getView(), WebView.class).get(0);
		// News_Content renders the item's title and text as a page, so each SingleView's WebView
		// loads the server base plus News_Content?id=. The logo is hidden for the news channel and
		// shown for the image channel.
		waitFor(() -> shadowOf(newsPage).getLastLoadedUrl() != null && shadowOf(imagePage).getLastLoadedUrl() != null);
		assertEquals(server.base() + "News_Content?id=12", shadowOf(newsPage).getLastLoadedUrl());
		assertEquals(View.GONE, news.findViewById(R.id.logo).getVisibility());
		assertEquals(server.base() + "News_Content?id=18", shadowOf(imagePage).getLastLoadedUrl());
		assertEquals(View.VISIBLE, image.findViewById(R.id.logo).getVisibility());
	}
}
