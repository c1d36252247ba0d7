package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.widget.MenuViewPager;
import tsou.widget.XListView;

public class MenuViewTest extends ServerTestBase {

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
		assertEquals(7, pager.getViewPager().getAdapter().getCount());
		assertTrue(texts(pager).containsAll(java.util.Arrays.asList("新闻", "论坛", "便民")));
		MenuView menu = findAll(home.findViewById(R.id.content), MenuView.class).get(0);
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void postButtonOpensTheFormAndItsResultReloadsThePage() throws Exception {
		MainHomeActivity home = menuHome();
		View content = home.findViewById(R.id.content);
		TextView post = (TextView) home.findViewById(R.id.main_right_btn);
		assertEquals(View.GONE, post.getVisibility());
		clickText(findAll(content, MenuViewPager.class).get(0), "论坛");
		assertEquals(View.VISIBLE, post.getVisibility());
		assertEquals("发布", post.getText().toString());
		post.performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		assertEquals(EditBBSReport.TASK_BBSREPORT, request.getIntExtra("Extra", 0));
		assertEquals("103", request.getStringExtra("ExtraChid"));

		Activity form = Robolectric.buildActivity(EditBBSReport.class, request).setup().get();
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.etContent)).setText("新帖子");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> findAll(content, XListView.class).stream().anyMatch(list -> list.getAdapter().getCount() > 1
				&& "新帖子".equals(((TsouBean) list.getAdapter().getItem(0)).getTitle())));
	}

	@Test
	public void needsFormPostsIntoItsChannel() throws Exception {
		Intent intent = new Intent().putExtra("ExtraChid", "105").putExtra("ExtraType", "needs").putExtra("ExtraTypeID", "0");
		Activity form = Robolectric.buildActivity(EditNeedsFbActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.etContent)).setText("求租房");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(form::isFinishing);
		assertTrue(tsou.lib.protocol.Protocol.getInstance(form).getJsonData("Item_List?chid=105&page=1").contains("求租房"));
	}

	@Test
	public void emptyAndFailedLoadsSaySoAndATapRetries() throws Exception {
		Activity host = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		MenuView empty = new MenuView(host);
		empty.setIntent(new Intent().putExtra("ExtraChid", "1072"));
		empty.getView();
		waitFor(() -> texts(empty).contains(host.getString(R.string.data_load_empty)));

		server.stop();
		MenuView failed = new MenuView(host);
		failed.setIntent(new Intent().putExtra("ExtraChid", "107"));
		failed.getView();
		String retry = host.getString(R.string.data_load_try);
		waitFor(() -> texts(failed).contains(retry));
		server = AppServer.start(0);
		System.setProperty("tsou.server", server.base());
		clickText(failed, retry);
		waitFor(() -> texts(failed).containsAll(java.util.Arrays.asList("便民电话", "公交线路")));
	}

	@Test
	public void singleViewShowsTheFirstItemsLogoAndPage() throws Exception {
		Activity host = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		SingleView news = new SingleView(host, new Intent().putExtra("ExtraChid", "1011").putExtra("ExtraType", "news"));
		SingleView image = new SingleView(host, new Intent().putExtra("ExtraChid", "102").putExtra("ExtraType", "image"));
		WebView newsPage = findAll(news.getView(), WebView.class).get(0);
		WebView imagePage = findAll(image.getView(), WebView.class).get(0);
		waitFor(() -> shadowOf(newsPage).getLastLoadedUrl() != null && shadowOf(imagePage).getLastLoadedUrl() != null);
		assertEquals(server.base() + "News_Content?id=12", shadowOf(newsPage).getLastLoadedUrl());
		assertEquals(View.GONE, news.findViewById(R.id.logo).getVisibility());
		assertEquals(server.base() + "News_Content?id=18", shadowOf(imagePage).getLastLoadedUrl());
		assertEquals(View.VISIBLE, image.findViewById(R.id.logo).getVisibility());
	}
}
