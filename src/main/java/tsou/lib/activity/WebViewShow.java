/*
 * Loads the ExtraWebUrl address in a WebView added to the content frame; the title bar and its
 * ExtraTitle text come from the base class.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 网页：打开 ExtraWebUrl，标题是 ExtraTitle
 */
public class WebViewShow extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity);
		WebView webView = new WebView(this);
		// 页面里的链接也在这里打开
		webView.setWebViewClient(new WebViewClient());
		((FrameLayout) findViewById(R.id.content)).addView(webView);
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
	}
}
