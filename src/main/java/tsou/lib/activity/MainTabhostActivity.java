/*
 * Builds the main screen and registers itself as host with the TabManager singleton. Positions 0
 * to 2 get the home, personal and settings intents, in the same order as TAB_TITLES. A bottom bar
 * of text tabs opens each position, and tab 0 opens first.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.TabManager;

/**
 * 底部三个标签：首页、会员中心、设置。每个标签的界面由 TabManager 打开。
 */
public class MainTabhostActivity extends TsouProtocolActivity {

	private static final String[] TAB_TITLES = { "首页", "会员中心", "设置" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);

		TabManager tm = TabManager.instance();
		tm.setHost(this);
		tm.setTabSpac(0, tm.new TabSpac("home", new Intent(this, MainHomeActivity.class)));
		Intent personal;
		// userId "" means logged out, so the personal tab then starts at the login screen in tab
		// mode.
		if (!AppShareData.userId.equals("")) {
			personal = new Intent(this, PersonalCenterActivity.class);
		} else {
			// 没登录先登录，登录后这个标签换成会员中心
			personal = new Intent(this, LoadOrRegister.class)
					.putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
					.putExtra("DATA", PersonalCenterActivity.class);
		}
		tm.setTabSpac(1, tm.new TabSpac("personal", personal));
		tm.setTabSpac(2, tm.new TabSpac("setting", new Intent(this, MainSettingActivity.class)));

		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xFFDDDDDD);
		for (int i = 0; i < TAB_TITLES.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TAB_TITLES[i]);
			tab.setTextColor(0xFF333333);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TabManager.instance().startTabActivity(position);
				}
			});
			// Width 0 with weight 1, and -2 (wrap content) for height, splits the bar equally
			// among the three tabs.
			bar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
		}
		((FrameLayout) findViewById(R.id.content)).addView(bar,
				new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

		// Runs only after all three specs are set.
		tm.startTabActivity(0);
	}
}
