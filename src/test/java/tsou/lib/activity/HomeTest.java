/*
 * Tests of MainHomeActivity and UIFactory against AppServer's eight channels, whose chid values in
 * these tests run from "101" for index 0 upward, so index i gives 101 + i. build sets
 * TsouConfig.HOME_DEFINED_TYPE and lets UIFactory fill a fresh container with one child per part.
 * Tests then read the views, tap them and check the intent the tap recorded. The later tests cover
 * the list activity, the banner adapter and the tab host.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.view.GalleryFlow;
import tsou.lib.view.MetroView;
import tsou.lib.view.PagerView;
import tsou.lib.util.Skip;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XListView;

public class HomeTest extends ServerTestBase {

	private MainHomeActivity home;

	@Before
	public void loadHome() throws Exception {
		home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// Loading is finished once a MyGridView appears under content, since the grid needs the
		// channel list.
		waitFor(() -> !findAll(home.findViewById(R.id.content), MyGridView.class).isEmpty());
	}

	private LinearLayout build(HomePart... parts) {
		TsouConfig.HOME_DEFINED_TYPE = parts;
		LinearLayout container = new LinearLayout(home);
		// UIFactory reads HOME_DEFINED_TYPE and the other TsouConfig fields while building, so
		// each test sets them before calling build.
		new UIFactory(container).createView();
		return container;
	}

	private static ListAdapter items(XListView list) {
		// Skips the XListView footer so that counts cover the items only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private Intent next(String activity) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// in order.
		assertEquals("tsou.lib.activity." + activity, intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeShowsTheServersAdsAndChannels() throws Exception {
		assertEquals(8, AppShareData.channelList.size());
		ADLayout ad = findAll(home.findViewById(R.id.content), ADLayout.class).get(0);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals(3, ad.getADPointLayout().getChildCount());
		MyGridView grid = shownGrid(home.findViewById(R.id.content));
		assertEquals(8, grid.getAdapter().getCount());
		// Index 1 leads to chid "102", following 101 + index.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("102", next("TsouListActivity").getStringExtra("ExtraChid"));
	}

	@Test
	public void homeSaysWhenChannelsFailAndLoadsOnTap() throws Exception {
		// The server is stopped before the activity is built, so the channel load fails and the
		// retry text appears.
		server.stop();
		MainHomeActivity failed = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		View content = failed.findViewById(R.id.content);
		restartAndRetry(content);
		waitFor(() -> !findAll(content, MyGridView.class).isEmpty());
	}

	@Test
	public void gridSlicesRunToTheEndOrListTheSons() {
		// An end of 20, past the eight channels, still yields all 8.
		TsouConfig.GRID_DATA_END = 20;
		assertEquals(8, shownGrid(build(HomePart.GRID)).getAdapter().getCount());
		TsouConfig.GRID_DATA_START = 0;
		// With start and end both 0, the grid lists the sons instead: two, the first titled
		// "本地新闻".
		TsouConfig.GRID_DATA_END = 0;
		ListAdapter sons = shownGrid(build(HomePart.GRID)).getAdapter();
		assertEquals(2, sons.getCount());
		assertEquals("本地新闻", ((ChannelBean) sons.getItem(0)).getTitle());
		TsouConfig.GRID_DATA_START = 8;
		TsouConfig.GRID_DATA_END = 8;
		// A slice that starts at 8 is empty, and the part shows only the error text.
		assertEquals(Arrays.asList("对不起，加载组件GRID出错！"), texts(build(HomePart.GRID)));
	}

	@Test
	public void multiGridBuildsOneGridEachWithItsHeaderAndScrollVariant() {
		TsouConfig.MULTI_GRID = true;
		TsouConfig.MULTI_GRID_HAS_HEADER_TITLE = new boolean[] { true };
		TsouConfig.USER_TYPE_NEED_TO_SCROLL = new HomePart[] { HomePart.GRID };
		LinearLayout container = build(HomePart.GRID);
		// The eight channels split into two grids of four, one container child each.
		assertEquals(2, container.getChildCount());
		MyGridView first = shownGrid(container.getChildAt(0));
		// Parts listed in USER_TYPE_NEED_TO_SCROLL use the grid with id gv_in_scroll.
		assertEquals(R.id.gv_in_scroll, first.getId());
		assertEquals(4, first.getAdapter().getCount());
		assertTrue(texts(container.getChildAt(0)).contains("新闻"));
		assertEquals(4, shownGrid(container.getChildAt(1)).getAdapter().getCount());
		// The header array covers only the first grid, so the second grid's tvHeader is GONE.
		assertEquals(View.GONE, container.getChildAt(1).findViewById(R.id.tvHeader).getVisibility());
	}

	@Test
	public void horizontalPagerMetroOtherAndGalleryShowTheChannels() {
		LinearLayout container = build(HomePart.HORIZONTAL, HomePart.PAGER, HomePart.METRO, HomePart.OTHER, HomePart.GALLERY3D);
		ViewGroup row = (ViewGroup) ((HorizontalScrollView) container.getChildAt(0)).getChildAt(0);
		assertEquals(8, row.getChildCount());
		// Each horizontal item is square: its width equals its height.
		assertEquals(row.getChildAt(0).getLayoutParams().width, row.getChildAt(0).getLayoutParams().height);
		row.getChildAt(2).performClick();
		assertEquals("103", next("TsouListActivity").getStringExtra("ExtraChid"));
		assertEquals(8, findAll(container.getChildAt(1), ViewPager.class).get(0).getAdapter().getCount());
		List<String> titles = Arrays.asList("新闻", "图片", "论坛", "博客", "需求", "分享", "分类信息", "便民");
		assertEquals(titles, texts(container.getChildAt(2)));
		assertEquals(titles, texts(container.getChildAt(3)));
		GalleryFlow gallery = (GalleryFlow) container.getChildAt(4);
		View item = gallery.getAdapter().getView(11, null, gallery);
		// The gallery wraps around, so position 11 is 11 % 8 = 3 and gives chid "104".
		gallery.performItemClick(item, 11, 11);
		assertEquals("104", next("TsouListActivity").getStringExtra("ExtraChid"));
	}

	@Test
	public void lineResetsAStartPastTheEnd() {
		TsouConfig.LINE_DATA_START = 8;
		PagerView line = (PagerView) build(HomePart.LINE).getChildAt(0);
		assertEquals(8, findAll(line, ViewPager.class).get(0).getAdapter().getCount());
		// The start of 8 is past the end, so it is reset to 0 and the 0 is written back into
		// TsouConfig.
		assertEquals(0, TsouConfig.LINE_DATA_START);
	}

	@Test
	public void aPartThatThrowsOrReturnsNothingSaysSo() {
		TsouConfig.METRO_DATA_START = 5;
		TsouConfig.METRO_DATA_END = 2;
		TsouConfig.SINGLE_RECOMMEND_POS = new int[] { 0, 5 };
		// A start of 5 after an end of 2 fails, so METRO shows its error text, and
		// SINGLE_RECOMMEND_POS {0, 5} gives the not-yet-implemented text.
		assertEquals(Arrays.asList("对不起，加载组件METRO出错！", "还未实现！！！SINGLE_RECOMMEND"),
				texts(build(HomePart.METRO, HomePart.SINGLE_RECOMMEND)));
	}

	@Test
	public void adOptionsApplyAfterTheLoad() throws Exception {
		TsouConfig.AD_HAS_TITLE = false;
		TsouConfig.AD_HAS_POINTS = false;
		TsouConfig.AD_NAV_ABLE = true;
		TsouConfig.AD_POINTS_POSITION = Gravity.LEFT;
		ADLayout ad = (ADLayout) build(HomePart.AD).getChildAt(0);
		// These options apply only once the ad load has finished, so the checks wait until the ad
		// view shows.
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ad.getADPointLayout().getVisibility());
		assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) ad.getADPointLayout().getLayoutParams()).gravity);
		// With the title and points hidden, only the two navigation arrows give text.
		assertEquals(Arrays.asList("<", ">"), texts(ad));
	}

	@Test
	public void listPagesThroughTheRecommendedChannel() throws Exception {
		TsouConfig.LIST_RECOMMENT_POS = new int[] { 0, 0 };
		XListView list = findAll(build(HomePart.LIST), XListView.class).get(0);
		// The recommended channel's first page has 10 items, so the footer is at position 10.
		waitFor(() -> items(list).getCount() == 10);
		list.getAdapter().getView(10, null, list).performClick();
		// Tapping the footer loads the next page, bringing the total to 12.
		waitFor(() -> items(list).getCount() == 12);
		list.performItemClick(null, 0, 0);
		assertTrue(next("WebViewShow").getStringExtra("ExtraWebUrl").endsWith("News_Content?id=12"));
	}

	@Test
	public void listWithoutPositionListsTheChannels() throws Exception {
		XListView list = findAll(build(HomePart.LIST), XListView.class).get(0);
		waitFor(() -> items(list).getCount() == 8);
		// Without a recommend position the list shows the channels, and position 7 gives chid
		// "107".
		list.performItemClick(null, 7, 7);
		assertEquals("107", next("TsouListActivity").getStringExtra("ExtraChid"));
	}

	@Test
	public void multiRecommendWalksDownToTheItems() throws Exception {
		TsouConfig.MULTI_RECOMMEND_POS_ARRAY = new int[] { 0, 0 };
		MetroView view = (MetroView) build(HomePart.MULTI_RECOMMEND).getChildAt(0);
		waitFor(() -> texts(view).contains("本地马拉松"));
		MetroView layered = new MetroView(home);
		layered.getView();
		// recommendLayer2 fills a MetroView directly from the first channel and reaches the same
		// item, "本地马拉松".
		new UIFactory(home).recommendLayer2(layered, AppShareData.channelList.get(0));
		waitFor(() -> texts(layered).contains("本地马拉松"));
	}

	@Test
	public void singleRecommendTakesTheFirstItemWithItsChannelType() throws Exception {
		TsouConfig.SINGLE_RECOMMEND_POS = new int[] { 0, 0 };
		View view = build(HomePart.SINGLE_RECOMMEND).getChildAt(0);
		// The tag is set only when the load finishes, and then holds the first item with its
		// channel's type.
		waitFor(() -> view.getTag() != null);
		assertEquals("本地马拉松", ((NewsListBean) view.getTag()).getTitle());
		assertEquals("news", ((NewsListBean) view.getTag()).getType());
		ViewPager pager = findAll(view, ViewPager.class).get(0);
		assertEquals(1, pager.getAdapter().getCount());
		View item = (View) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals(Arrays.asList("本地马拉松"), texts(item));
		item.performClick();
		assertTrue(next("WebViewShow").getStringExtra("ExtraWebUrl").endsWith("News_Content?id=12"));
	}

	private XListView openList(int channel) throws Exception {
		// Skip only records the start intent, so the list activity is built from that same intent.
		new Skip(home).skipToListActivity(AppShareData.channelList.get(channel));
		TsouListActivity activity = Robolectric.buildActivity(TsouListActivity.class, next("TsouListActivity")).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.xListView);
		// Each opened channel is expected to show two items.
		waitFor(() -> items(list).getCount() == 2);
		return list;
	}

	@Test
	public void blogListsShowCardsOrRowsCutToTheMinute() throws Exception {
		// Channel 3 shows cards; the detail button opens the item's News_Content page.
		XListView cards = openList(3);
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("读书笔记", ((TextView) card.findViewById(R.id.title)).getText().toString());
		card.findViewById(R.id.btnDetail).performClick();
		assertTrue(shadowOf((android.app.Activity) cards.getContext()).getNextStartedActivity().getStringExtra("ExtraWebUrl").endsWith("News_Content?id=22"));
		XListView rows = openList(2);
		View row = rows.getAdapter().getView(0, null, rows);
		// Channel 2 shows rows whose time is cut to the minute; the first row has no image and the
		// second does.
		assertEquals("2024-05-09 20:00", ((TextView) row.findViewById(R.id.news_item_time)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.news_item_image).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.news_item_image).getVisibility());
	}

	@Test
	public void bannerItemsTakeTheAppsSizeAndReuseCachedImages() {
		Map<String, SoftReference<Bitmap>> cache = new HashMap<>();
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		cache.put("red.png", new SoftReference<>(bitmap));
		ADBean[] ads = new Gson().fromJson("[{\"logo\":\"red.png\"},{\"logo\":\"blue.png\"}]", ADBean[].class);
		BananerItemAdapter adapter = new BananerItemAdapter(home, Arrays.asList(ads), cache);
		Gallery gallery = new Gallery(home);
		// Position 4 with two ads wraps to 4 % 2 = 0, whose logo is "red.png", so the cached
		// bitmap is reused as is.
		View view = adapter.getView(4, null, gallery);
		assertSame(bitmap, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.news_item_image)).getDrawable()).getBitmap());
		// With an sWidth of 720 the default height is 360; "1255" gives a width of 478, and "1712"
		// gives a height of 432.
		assertEquals(StaticConstant.sWidth / 2, view.getLayoutParams().height);
		TsouConfig.APP_CID = "1255";
		assertEquals(StaticConstant.sWidth * 2 / 3 - 2, adapter.getView(1, null, gallery).getLayoutParams().width);
		TsouConfig.APP_CID = "1712";
		assertEquals((int) (StaticConstant.sWidth * 0.6F), adapter.getView(1, null, gallery).getLayoutParams().height);
	}

	@Test
	public void tabHostOpensHomeThenEachTab() {
		MainTabhostActivity host = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		// The tab host opens home first.
		assertEquals(MainHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		clickText(host.findViewById(R.id.content), "会员中心");
		Intent login = shadowOf(host).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		// With no user logged in, the member tab opens LoadOrRegister with
		// TASK_CHANGE_MAIN_TAB_BY_CLASS, while the settings tab opens MainSettingActivity, and the
		// host stays open.
		assertEquals(LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS, login.getIntExtra("Extra", 0));
		clickText(host.findViewById(R.id.content), "设置");
		assertEquals(MainSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertFalse(host.isFinishing());
	}
}
