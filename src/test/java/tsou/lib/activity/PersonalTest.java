/*
 * Drives the personal centre, the login form and the VIP upgrade form under Robolectric against
 * the local server, checking which rows show, which screens their clicks start, and what logout,
 * login and the VIP form do to AppShareData. The helpers build a centre for user 201, click a view
 * and return the next started intent, or fill and submit a form. Wherever a result depends on a
 * server answer, the test polls with waitFor instead of asserting at once.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.ServerTestBase;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.TabManager;
import tsou.widget.XListView;

public class PersonalTest extends ServerTestBase {

	/**
	 * The user id is set before the build, so every centre here belongs to user 201. hasBack goes
	 * in as ExtraHasBack, which the first test ties to whether main_left_img is shown.
	 */
	private PersonalCenterActivity centre(boolean hasBack) {
		AppShareData.userId = "201";
		return Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("ExtraHasBack", hasBack)).setup().get();
	}

	/**
	 * Returns null when the click started nothing, and the logout tests rely on that.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rowsFollowTheConfigAndOpenTheirScreens() throws Exception {
		// With the default config the back image, the book row and the shopping row are all
		// hidden. HAS_BOOK and the SHOPPING category are switched on before the second build so
		// that both rows appear and can be clicked.
		PersonalCenterActivity plain = centre(false);
		assertEquals(View.GONE, plain.findViewById(R.id.main_left_img).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.my_book).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.my_shopping).getVisibility());
		TsouConfig.HAS_BOOK = true;
		TsouConfig.APP_CATEGORY = TsouConfig.Category.SHOPPING;
		PersonalCenterActivity shop = centre(true);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.main_left_img).getVisibility());
		assertEquals(MainBookActivity.class.getName(), click(shop, R.id.my_book).getComponent().getClassName());
		assertEquals(MainShopcartActivity.class.getName(), click(shop, R.id.my_shopping).getComponent().getClassName());
		assertEquals(MainOrderActivity.class.getName(), click(shop, R.id.my_order).getComponent().getClassName());
		// The message/comment row is checked by its Extra value "person", not by its target class.
		assertEquals("person", click(shop, R.id.my_message_comment).getStringExtra("Extra"));
		assertEquals(EditPasswordActivity.class.getName(), click(shop, R.id.change_password).getComponent().getClassName());
		assertEquals(MainCollectionActivity.class.getName(), click(shop, R.id.my_collect).getComponent().getClassName());
		// The started intent is fed into a real activity build, so the opened screen is checked by
		// the text it shows and not only by its class.
		Activity material = Robolectric.buildActivity(EditUserInfoActivity.class, click(shop, R.id.my_material)).setup().get();
		assertTrue(texts(material.getWindow().getDecorView()).contains("我的资料"));
		Activity shares = Robolectric.buildActivity(TsouListActivity.class, click(shop, R.id.my_share)).setup().get();
		XListView list = (XListView) shares.findViewById(R.id.xListView);
		// The share list fills from the server later, so the title check waits until the adapter
		// holds 2 entries.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(texts(shares.getWindow().getDecorView()).contains("我的分享"));
	}

	@Test
	public void logoutClearsTheUserTellsTheAppAndOpensTheLogin() {
		PersonalCenterActivity centre = centre(true);
		Intent login = click(centre, R.id.my_logout);
		assertEquals("", AppShareData.userId);
		List<Intent> broadcasts = shadowOf(centre.getApplication()).getBroadcastIntents();
		assertEquals(AppShareData.userinfo, broadcasts.get(0).getAction());
		assertEquals(1, broadcasts.get(0).getIntExtra("tag", 0));
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertTrue(centre.isFinishing());

		// The same logout click depends on APP_CID. With 1329 nothing is started but the centre
		// still finishes; with 205 nothing is started and the centre stays open.
		TsouConfig.APP_CID = "1329";
		PersonalCenterActivity closes = centre(true);
		assertNull(click(closes, R.id.my_logout));
		assertTrue(closes.isFinishing());
		TsouConfig.APP_CID = "205";
		PersonalCenterActivity tencent = centre(true);
		assertNull(click(tencent, R.id.my_logout));
		assertFalse(tencent.isFinishing());
	}

	/**
	 * The server answers User_Login with the matching user's id when the password equals the
	 * stored one, and "0" otherwise. So "123456" logs in as 201 and any other password fails.
	 */
	private void login(Activity activity, String password) {
		((EditText) activity.findViewById(R.id.etName)).setText("test");
		((EditText) activity.findViewById(R.id.etPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void logoutWithTabsLogsInAgainInTheSameTab() throws Exception {
		// With the bottom tab on, MainTabhostActivity hosts the screens. The two intents queued by
		// this point are drained so that the check after login reads only the intent started then.
		TsouConfig.HOME_HAS_BOTTOM_TAB = true;
		MainTabhostActivity host = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		clickText(host.findViewById(R.id.content), "会员中心");
		shadowOf(host).getNextStartedActivity();
		shadowOf(host).getNextStartedActivity();
		// The centre is built on its own, yet logout asks LoadOrRegister to change the main tab by
		// class. TabManager still reports position 1 afterwards.
		Intent login = click(centre(false), R.id.my_logout);
		assertEquals(LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS, login.getIntExtra("Extra", 0));
		assertEquals(1, TabManager.instance().getCurPosition());

		Activity form = Robolectric.buildActivity(LoadOrRegister.class, login).setup().get();
		login(form, "123456");
		// After a good login the form finishes, and the tab host, not the form, starts the
		// personal centre again.
		waitFor(form::isFinishing);
		assertEquals("201", AppShareData.userId);
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusesAWrongPasswordThenOpensTheData() throws Exception {
		// TASK_SPECIAL_PERSONAL with a DATA class asks the form to open that class after login.
		// The opened centre must carry ExtraHasBack true.
		Intent intent = new Intent().putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA", PersonalCenterActivity.class);
		Activity form = Robolectric.buildActivity(LoadOrRegister.class, intent).setup().get();
		login(form, "wrong");
		// A wrong password only toasts and leaves userId empty, so the same form can be reused for
		// the second attempt.
		waitFor(() -> "登录失败，用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", AppShareData.userId);
		login(form, "123456");
		waitFor(form::isFinishing);
		assertEquals("123456", AppShareData.passWord);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ExtraHasBack", false));
	}

	/**
	 * Values go to qiyeid, yonghuid, zhucezijin and gongsiguimo in that order, then the form is
	 * submitted. Callers must pass at least four values.
	 */
	private static void fill(Activity vip, String... values) {
		int[] ids = { R.id.qiyeid, R.id.yonghuid, R.id.zhucezijin, R.id.gongsiguimo };
		for (int i = 0; i < ids.length; i++) {
			((EditText) vip.findViewById(ids[i])).setText(values[i]);
		}
		vip.findViewById(R.id.tijiaoshenqing).performClick();
	}

	@Test
	public void vipFormChecksFieldsThenTheServerAnswers() throws Exception {
		Activity vip = Robolectric.buildActivity(UserVipActivity.class).setup().get();
		// A zhucezijin of one space is refused on the client with an error on that field, and
		// checking stops there: gongsiguimo, though empty, gets no error.
		fill(vip, "301", "201", " ", "");
		assertEquals("注册资金不能为空", ((EditText) vip.findViewById(R.id.zhucezijin)).getError().toString());
		assertNull(((EditText) vip.findViewById(R.id.gongsiguimo)).getError());
		// The server records an audit only when cid is a known enterprise, uid is a known user and
		// both amounts are non-empty. It then answers the new audit count, and "0" otherwise. So
		// cid 301 succeeds and 999 fails.
		fill(vip, "301", "201", "100", "50");
		waitFor(() -> "升级VIP成功,等待审核".equals(ShadowToast.getTextOfLatestToast()));
		fill(vip, "999", "201", "100", "50");
		waitFor(() -> "升级VIP失败".equals(ShadowToast.getTextOfLatestToast()));
		// With no active network the submit is refused at once with a toast, so no waitFor is
		// needed.
		shadowOf((ConnectivityManager) vip.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fill(vip, "301", "201", "100", "50");
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
