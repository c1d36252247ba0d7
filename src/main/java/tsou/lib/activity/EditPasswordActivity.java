/*
 * Shows the change-password screen, a plain title-bar layout whose title falls back to a fixed
 * text when no ExtraTitle was passed.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.HelpClass;

/**
 * 修改密码
 */
public class EditPasswordActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText("修改密码");
		}
	}
}
