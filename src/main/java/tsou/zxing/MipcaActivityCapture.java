/*
 * Opens the shared title layout and puts one centered message in its content frame saying that
 * scanning is unavailable. The title falls back to "扫一扫" when the inherited mTitle is empty.
 */
package tsou.zxing;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.HelpClass;

/**
 * 扫一扫：扫描要用摄像头，这里没有，只说明不可用
 */
public class MipcaActivityCapture extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText("扫一扫");
		}
		TextView text = new TextView(this);
		text.setText("摄像头不可用，无法扫描");
		text.setTextColor(0xFF333333);
		text.setGravity(Gravity.CENTER);
		((FrameLayout) findViewById(R.id.content)).addView(text);
	}
}
