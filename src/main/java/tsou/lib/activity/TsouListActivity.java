/*
 * Picks MenuView when ExtraType equals TypeConstant.MENU and TsouListView otherwise, so a missing
 * ExtraType gives the list view. The chosen view gets this activity's intent, so it reads the same
 * extras, and sits under the title bar.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.view.BaseView;
import tsou.lib.view.MenuView;
import tsou.lib.view.TsouListView;

/**
 * 栏目列表：标题栏下面是 TsouListView；menu 类型的栏目是它的子栏目菜单 MenuView
 */
public class TsouListActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		BaseView view = TypeConstant.MENU.equals(getIntent().getStringExtra("ExtraType")) ? new MenuView(this) : new TsouListView(this);
		view.setIntent(getIntent());
		((FrameLayout) findViewById(R.id.content)).addView(view.getView());
	}
}
