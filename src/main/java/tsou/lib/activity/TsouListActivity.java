package tsou.lib.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.view.TsouListView;

/**
 * 栏目列表：标题栏下面是 TsouListView
 */
public class TsouListActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		((FrameLayout) findViewById(R.id.content)).addView(new TsouListView(this, getIntent()).getView());
	}
}
