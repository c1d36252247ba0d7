/*
 * Shows a centered status text in the content frame while the first-level channels load through
 * Async. On success the channels are copied into AppShareData.channelList. The status text is then
 * swapped for a vertical scrolling column that UIFactory fills. On an empty result the text says
 * so. On failure the text becomes clickable, and a tap loads again.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;

/**
 * 首页：先加载一级栏目，再由 UIFactory 按配置拼出首页
 */
public class MainHomeActivity extends TsouProtocolActivity {

	private FrameLayout mContent;
	private TextView mHelpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		mContent = (FrameLayout) findViewById(R.id.content);
		mHelpView = new TextView(this);
		mHelpView.setTextColor(0xFF333333);
		mHelpView.setGravity(Gravity.CENTER);
		mContent.addView(mHelpView);
		loadChannel();
	}

	private void loadChannel() {
		mHelpView.setText(R.string.data_loading);
		// Clears the retry listener so taps during loading do not start a second request.
		mHelpView.setOnClickListener(null);
		new Async(this).taskInitChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(ResultType type, AsyncResult<ChannelBean> result, LoadedFrom from) {
				if (type == ResultType.SUCCESS) {
					// UIFactory 构造时读取 channelList，只能清空再填充
					AppShareData.channelList.clear();
					AppShareData.channelList.addAll(result.list);
					ScrollView scrollView = new ScrollView(MainHomeActivity.this);
					LinearLayout linearLayout = new LinearLayout(MainHomeActivity.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					scrollView.addView(linearLayout);
					// Removes the status text so only the scroll view remains.
					mContent.removeAllViews();
					mContent.addView(scrollView);
					new UIFactory(linearLayout).createView();
				} else if (type == ResultType.EMPTY) {
					mHelpView.setText(R.string.data_load_empty);
				} else {
					// 加载失败，点一下重新加载
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadChannel();
						}
					});
				}
			}
		});
	}
}
