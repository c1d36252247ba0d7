/*
 * Shows one content item for a channel. Type, type id, chid and extra are read from the intent,
 * and the layout's description text is replaced by a JavaScript-enabled web view. Page 1 of the
 * channel's items is requested; the first item's logo is shown and its content page is loaded into
 * the web view.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

public class SingleView extends BaseView {

	/**
	 * Each of these defaults to an empty string in setIntent, so the list request never receives
	 * null.
	 */
	private String mType, mTypeID, mChid, mExtra;
	private WebView mWebView;
	private TextView des;
	private XImageView logo;
	private boolean mHasRight;


	public SingleView(Context context) {
		super(context);
	}

	public SingleView(Context context, Intent intent) {
		super(context, intent);
		// setIntent is called here after the base constructor, so the fields above are filled from
		// this intent.
		setIntent(intent);
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);

		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		mChid = mChid == null ? "" : mChid;
		mExtra = mExtra == null ? "" : mExtra;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		mContainer = inflate(R.layout.singleview_layout, null);
		logo = (XImageView) mContainer.findViewById(R.id.logo);
		des = (TextView) mContainer.findViewById(R.id.des);
		mWebView = new WebView(mContext);
		// The web view is transparent over the layout behind it.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.requestFocus();
		// the web view takes the place of the plain text description
		((ViewGroup)des.getParent()).addView(mWebView);
		des.setVisibility(View.GONE);

		getData();
	}

	@Override
	protected void onDataAttached(final AsyncResult<? extends TsouBean> result)
			throws Exception {

	}

	/**
	 * Shows only the first item of the result. On any other outcome, or an empty list, the screen
	 * stays unchanged and the web view stays blank.
	 */
	private void getData() {
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, 1,
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType resultType,
							AsyncResult<TsouBean> result, Async.LoadedFrom from) {
						// Tests result.type on the result object, not the resultType argument.
						if (result.type == AsyncResult.ResultType.SUCCESS && result.list!=null && result.list.size()>0) {
							TsouBean bean = result.list.get(0);
							// The logo is hidden when it is empty or equals "0.gif"; otherwise it
							// is loaded from its URL.
							if (HelpClass.isEmpty(bean.getLogo()) || HelpClass.isEqual(bean.getLogo(), "0.gif")) {
								logo.setVisibility(View.GONE);
							} else {
								logo.setVisibility(View.VISIBLE);
								logo.setImageURL(bean.getLogo());
							}
							
							// The item id is appended to this URL. For example, a NewsListBean
							// whose iid is "42" gives a URL ending "News_Content?id=42". Other
							// bean types leave the id empty.
							String url = NetworkConstant.sPortServe() + "News_Content?id=";
							if (bean instanceof NewsListBean)
								url += ((NewsListBean) bean).getIid();
							else if (bean instanceof ImageListBean)
								url += ((ImageListBean) bean).getId();
							mWebView.loadUrl(url);
						}
						
					}
				});
	}

}
