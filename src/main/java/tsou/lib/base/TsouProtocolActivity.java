/*
 * Sets up what every screen shares: the server port, protocol and toast singletons, plus the
 * ExtraTitle text, all in onCreate. Each int setContentView then wires the title bar. Subclasses
 * therefore set their fallback title only after calling it. Activity results are forwarded to
 * BaseView.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.lib.view.BaseView;

/**
 * 带标题栏的界面的基类。子类在 super.onCreate 之后 setContentView，标题栏的控件随即可用。
 */
public class TsouProtocolActivity extends Activity {

	protected Context mContext;
	protected ServersPort mServersPort;
	protected Protocol mProtocol;
	protected ToastShow mToastShow;
	protected String mTitle;
	protected TextView mMainTitleView, mMainRightView;
	protected View mMainLeftView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mServersPort = ServersPort.getInstance();
		mProtocol = Protocol.getInstance(this);
		mToastShow = ToastShow.getInstance(this);
		// null when no title was passed; subclasses test it with HelpClass.isEmpty before setting
		// their own.
		mTitle = getIntent().getStringExtra("ExtraTitle");
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initGeneral();
	}

	/**
	 * 标题栏：标题取 ExtraTitle，返回键按 ExtraHasBack 显示，右边按钮按 ExtraHasRight 显示
	 */
	public void initGeneral() {
		mMainTitleView = (TextView) findViewById(R.id.main_title_tv);
		mMainLeftView = findViewById(R.id.main_left_img);
		mMainRightView = (TextView) findViewById(R.id.main_right_btn);
		// Layouts without a title bar stop here and leave all three view fields null.
		if (mMainTitleView == null) {
			return;
		}
		if (!HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(mTitle);
		}
		// Back shows unless ExtraHasBack is false; the right button shows only when ExtraHasRight
		// is true.
		mMainLeftView.setVisibility(getIntent().getBooleanExtra("ExtraHasBack", true) ? View.VISIBLE : View.GONE);
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMainRightView.setVisibility(getIntent().getBooleanExtra("ExtraHasRight", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseView.onHostActivityResult(this, requestCode, resultCode, data);
	}
}
