/*
 * Tests MainSettingActivity and the screens its rows open: help pages, the bianmin channel, the
 * personal centre or login, the update check, feedback, sharing, the code scanner and search. The
 * setting field holds the screen that the text and click helpers act on, so open must run before
 * either. Each test either checks the intent a row started or builds that activity to check its
 * content.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.widget.XListView;

public class SettingTest extends ServerTestBase {

	private MainSettingActivity setting;

	/**
	 * Waits until newHandHelp shows its title, so that rows are clicked only after the screen has
	 * finished loading.
	 */
	private MainSettingActivity open(Intent intent) throws Exception {
		setting = Robolectric.buildActivity(MainSettingActivity.class, intent).setup().get();
		waitFor(() -> "新手帮助".equals(text(R.id.newHandHelp)));
		return setting;
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	private Intent click(int row) {
		setting.findViewById(row).performClick();
		return shadowOf(setting).getNextStartedActivity();
	}

	@Test
	public void opensWithTitleVersionAndTheHelpTitles() throws Exception {
		open(new Intent().putExtra("ExtraTitle", "更多"));
		assertEquals("更多", text(R.id.main_title_tv));
		assertEquals("检查更新(V1.0)", text(R.id.tvVersion));
		assertEquals("关于本应用", text(R.id.About_Us));
		// The latest dialog must already be dismissed once loading has ended.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With APP_CID 1608 the screen ignores ExtraTitle and shows 设置.
		TsouConfig.APP_CID = "1608";
		open(new Intent().putExtra("ExtraTitle", "更多"));
		assertEquals("设置", text(R.id.main_title_tv));
		// With the server stopped, the screen is built without extras, and the only requirement is
		// that its dialog gets dismissed even though loading fails.
		server.stop();
		Robolectric.buildActivity(MainSettingActivity.class).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutAndHelpRowsOpenTheirHelpPages() throws Exception {
		open(new Intent());
		Intent about = click(R.id.personal_about_layout);
		// Help URLs are the server base plus Help_Page?id=, with id 1 for about and id 2 for help.
		// WebViewShow must load exactly that URL and show the row's title separately.
		assertEquals(server.base() + "Help_Page?id=1", about.getStringExtra("ExtraWebUrl"));
		Activity page = Robolectric.buildActivity(WebViewShow.class, about).setup().get();
		assertEquals("关于本应用", ((TextView) page.findViewById(R.id.main_title_tv)).getText().toString());
		assertEquals(server.base() + "Help_Page?id=1", shadowOf(findAll(page.findViewById(R.id.content), WebView.class).get(0)).getLastLoadedUrl());
		assertEquals(server.base() + "Help_Page?id=2", click(R.id.personal_help_layout).getStringExtra("ExtraWebUrl"));
	}

	@Test
	public void bianminRowOpensTheLastChannelWhenUnset() throws Exception {
		// The channels are fetched directly and put into the shared AppShareData.channelList,
		// which the bianmin row reads.
		String json = Protocol.getInstance(null).getJsonData("Channel_List?chid=0");
		AppShareData.channelList.addAll(Arrays.asList(new Gson().fromJson(json, ChannelBean[].class)));
		open(new Intent());
		// With BIAN_MIN_POS unset, the row opens the last top channel, chid 107, and stores its
		// index, 7, in BIAN_MIN_POS.
		assertEquals("107", click(R.id.personal_bianmin_layout).getStringExtra("ExtraChid"));
		assertEquals(7, TsouConfig.BIAN_MIN_POS);
	}

	@Test
	public void personalRowOpensTheCentreOrTheLogin() throws Exception {
		open(new Intent());
		// While no user is logged in, the row goes through LoadOrRegister with
		// PersonalCenterActivity as DATA. Once userId is set, the centre opens directly.
		Intent login = click(R.id.personal_personal_layout);
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertEquals(PersonalCenterActivity.class, login.getSerializableExtra("DATA"));
		AppShareData.userId = "201";
		assertEquals(PersonalCenterActivity.class.getName(), click(R.id.personal_personal_layout).getComponent().getClassName());
	}

	@Test
	public void updateRowOffersTheServersNewerVersion() throws Exception {
		open(new Intent());
		setting.findViewById(R.id.personal_update_layout).performClick();
		// Ver_Android answers the version with its url made absolute against the server base. The
		// test waits until the progress dialog has been replaced, then expects 发现新版本 and checks
		// that the dialog shown before it is closed.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
	}

	@Test
	public void feedbackRowPostsThroughTheFeedbackForm() throws Exception {
		open(new Intent());
		// Feedback reuses EditBBSReport. The form finishes with RESULT_OK only after the server
		// accepts the post, and the server answers "0" for empty content.
		Intent intent = click(R.id.personal_feedback_layout);
		Activity form = Robolectric.buildActivity(EditBBSReport.class, intent).setup().get();
		assertEquals("意见反馈", ((TextView) form.findViewById(R.id.main_title_tv)).getText().toString());
		((EditText) form.findViewById(R.id.etContent)).setText("很好用");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void shareRowOpensTheSystemChooser() throws Exception {
		open(new Intent());
		Intent chooser = click(R.id.personal_share_layout);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent in EXTRA_INTENT, so the text is read from there. Only
		// its ending, the download address, is fixed, and the full text is the failure message.
		String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.endsWith("下载地址 http://download.example/app.apk"));
	}

	@Test
	public void tempCodeAndSearchRowsOpenTheirScreens() throws Exception {
		open(new Intent());
		Activity temp = Robolectric.buildActivity(TempActivity.class, click(R.id.temp_layout)).setup().get();
		assertEquals("招商电话", ((TextView) temp.findViewById(R.id.main_title_tv)).getText().toString());
		Intent code = click(R.id.personal_code_layout);
		assertEquals("tsou.zxing.MipcaActivityCapture", code.getComponent().getClassName());
		// The code row's intent carries exactly FLAG_ACTIVITY_CLEAR_TOP and names the scanner
		// class by string.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, code.getFlags());
		assertEquals(SettingSearchActivity.class.getName(), click(R.id.personal_search_layout).getComponent().getClassName());
	}

	@Test
	public void searchRanksTheHotWordsAndOpensTheMatches() throws Exception {
		Activity search = Robolectric.buildActivity(SettingSearchActivity.class).setup().get();
		ListView hot = (ListView) search.findViewById(R.id.lvHot);
		// Hot_List sorts words by click count, highest first. Rows are numbered from 1, and only
		// the first three get bg_1, so with 4 words only row 4 shows bg_2.
		waitFor(() -> hot.getAdapter().getCount() == 4);
		for (int i = 0; i < 4; i++) {
			View row = hot.getAdapter().getView(i, null, hot);
			assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.hood_num)).getText().toString());
			assertEquals(i < 3 ? R.drawable.bg_1 : R.drawable.bg_2,
					shadowOf(((ImageView) row.findViewById(R.id.hood_img)).getDrawable()).getCreatedFromResId());
		}
		// An empty search box only toasts and starts nothing.
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.etSearch)).setText("美食");
		search.findViewById(R.id.btnSearch).performClick();
		// Item_List with a key matches it against title or content and adds one to that word's hot
		// count. The opened list's adapter must reach 5 for 美食.
		Activity found = Robolectric.buildActivity(TsouListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		XListView list = (XListView) found.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter().getCount() == 5);
	}

	@Test
	public void offlineRowsOnlySayTheNetworkIsDown() throws Exception {
		open(new Intent());
		// Cutting the network after loading makes a row click toast and start nothing.
		shadowOf((ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(R.id.personal_about_layout));
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
