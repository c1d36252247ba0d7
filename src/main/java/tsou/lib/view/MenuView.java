/*
 * Builds a tabbed channel screen from a channel list fetched with the chid taken from the intent.
 * A view switcher shows a loading or help text child until the list arrives. Each channel then
 * becomes one pager page: a web content page or a list page without its own title bar. Changing
 * page updates the title bar's right button, and taps on that button open editors. A returned
 * result reloads the list on the current page. The back key closes the hosting activity.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.ADLayout;
import tsou.widget.MenuViewPager;
import tsou.widget.XListView;

public class MenuView extends BaseView implements View.OnClickListener {

	/**
	 * mChid and Area come from the intent in setIntent. mChid defaults to an empty string, so
	 * comparisons with channel ids never see null.
	 */
	private String mChid, Area;

	private String httpUrl;

	private MenuViewPager mMenuViewPager;

	/**
	 * Holds one page per entry of mData, added in the same order, so a pager position indexes both
	 * lists.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	public List<ChannelBean> mData = new ArrayList<ChannelBean>();
	/**
	 * When true, initRadioButton skips the advertising request. It is set through isChannel, which
	 * returns this so the call can be chained.
	 */
	private boolean isLoadChannel = false;

	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	private TextView mHelpView;

	private boolean isLoadData;
	private ADLayout mADLayout;
	/**
	 * The page last reported by the pager; onActivityResult uses it to find which list to reload.
	 */
	private int mPosition;

	/**
	 * Title of the blog or needs channel on the current page, sent as ExtraTitle to the report
	 * editor.
	 */
	private String title;

	public MenuView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.menu_activity, null);
		mMenuViewPager = (MenuViewPager) findViewById(R.id.menuViewPager);
		mADLayout = (ADLayout) findViewById(R.id.adLayout);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);

		// When APP_CID is "313", the right title bar button is shown from the start with a text
		// label; onPageChanged later sets its click handler.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "313")) {

			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setText("返回首页");
		}

		initRadioButton();
	}

	@Override
	protected void onDataAttached(final AsyncResult<? extends TsouBean> result)
			throws Exception {

	}

	@Override
	public void setIntent(Intent intent) {
		mChid = intent.getStringExtra("ExtraChid");
		Area = intent.getStringExtra("Area");
		// Area may stay null; initPager passes it only to list pages when mChid is one of four
		// ids.
		mChid = mChid == null ? "" : mChid;

		// With an empty chid, httpUrl is never set and initRadioButton passes it to
		// taskInitChannel as it is.
		if (!HelpClass.isEmpty(mChid))
			httpUrl = ServersPort.getInstance().Channel_List(mChid);
	}

	public MenuView isChannel(boolean isLoadChannel) {
		this.isLoadChannel = isLoadChannel;
		return this;
	}

	/**
	 * Requests the channel list from httpUrl and builds the pages on success. Empty or failed
	 * results leave the loading child up with a message. onClick calls this again for a retry.
	 */
	private void initRadioButton() {
		if (!isLoadChannel)
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);

		mCommonAsyncTask.taskInitChannel(httpUrl,
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(final AsyncResult.ResultType resultType,
							final AsyncResult<ChannelBean> data,
							final Async.LoadedFrom from) {

						if (resultType == AsyncResult.ResultType.SUCCESS) {
							if (data.list != null && data.list.size() > 0) {

								// The switch happens only while child 0, the loading view, is
								// shown, so a later success does not flip back to it.
								if (mViewSwitcher.getDisplayedChild() == 0)
									mViewSwitcher.showNext();

								isLoadData = false;
								// Channels are appended, not replaced, and initPager adds pages
								// for every entry in mData.
								mData.addAll(data.list);
								initPager();
							}
						} else {
							if (data.type == AsyncResult.ResultType.EMPTY) {
								isLoadData = false;
								mProgressBar.setVisibility(GONE);
								mHelpView.setText(R.string.data_load_empty);
								// An empty result shows its message with no click handler, so it
								// offers no retry.
								mHelpView.setOnClickListener(null);
							} else if (data.type == AsyncResult.ResultType.FAILED
									|| data.type == AsyncResult.ResultType.ERROR) {
								isLoadData = false;
								mProgressBar.setVisibility(GONE);
								mHelpView.setText(R.string.data_load_try);
								// On failure or error, tapping the help text sends onClick down
								// its retry path.
								mHelpView.setOnClickListener(MenuView.this);
							}
						}
					}
				});
	}

	private void initPager() {
		Skip skip = new Skip(mContext);
		for (int i = 0; i < mData.size(); i++) {
			ChannelBean channelBean = mData.get(i);
			View view;
			// A channel becomes a single web content page when its chstep is "2" and its chid1 is
			// one of four listed ids, or when its own chid is "63580". Every other channel becomes
			// a list page.
			if (HelpClass.isEqual("2", channelBean.getChstep())
					&& HelpClass.isEqual(channelBean.getChid1(), "16090",
							"22626", "23231", "25011")) {
				Intent intent = new Intent();
				intent.putExtra("ExtraChid", channelBean.getChid());
				intent.putExtra("ExtraTitle", channelBean.getTitle());
				intent.putExtra("ExtraType", channelBean.getType());
				intent.putExtra("ExtraTypeID", channelBean.getTypeid());
				view = new SingleView(mContext, intent).getView();

			} else if (HelpClass.isEqual(channelBean.getChid(), "63580")) {

				Intent intent = new Intent();
				intent.putExtra("ExtraChid", channelBean.getChid());
				intent.putExtra("ExtraTitle", channelBean.getTitle());
				intent.putExtra("ExtraType", channelBean.getType());
				intent.putExtra("ExtraTypeID", channelBean.getTypeid());
				view = new SingleView(mContext, intent).getView();

			} else {
				TsouListView listview;
				if (HelpClass.isEqual(mChid, "9339", "9344", "9342", "9340")) {
					listview = new TsouListView(getContext(),
							skip.getListIntent(channelBean)
									.putExtra("ExtraTitleBarAble",
											false).putExtra("Area", Area));
				} else {
					listview = new TsouListView(getContext(),
							skip.getListIntent(channelBean).putExtra(
									"ExtraTitleBarAble", false));
				}
				view = listview.getView();

				// In the SPECIAL category, each list page's ad banner is given the pager's
				// ViewPager.
				if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL) {
					ADLayout adLayout = listview.getADLayout();
					adLayout.setPager(mMenuViewPager.getViewPager());
				}
			}

			mPageViews.add(view);
		}

		mMenuViewPager.setMaxVisibableItem(4);
		mMenuViewPager.setOnPageChangedListener(new MenuViewPager.OnPageChangedListener() {

			@Override
			public void onPageChanged(int position) {
				// The position indexes mData directly because mPageViews was built from mData in
				// the same order.
				mPosition = position;
				ChannelBean channelBean = mData.get(mPosition);
				if (mMainRightView != null) {
					// For blog and needs channels, the button is shown and tagged with the channel
					// so onClick can read it. With mChid "60605" it shows an image, otherwise a
					// text label.
					if (TypeConstant.BLOG.equals(channelBean.getType())
							|| TypeConstant.NEEDS.equals(channelBean.getType())) {

						// Puts back onClick, which app 313 replaces on the other pages.
						mMainRightView.setOnClickListener(MenuView.this);
						if (HelpClass.isEqual(mChid, "60605")) {
							mMainRightView.setVisibility(View.VISIBLE);
							mMainRightView.setBackgroundResource(R.drawable.write);
							mMainRightView.setTag(channelBean);
							title = channelBean.getTitle();

						} else {
							mMainRightView.setVisibility(View.VISIBLE);
							mMainRightView.setText("发布");
							mMainRightView.setTag(channelBean);
							title = channelBean.getTitle();
						}
					} else {
						// On other pages, app "313" keeps the button and makes it open
						// MainTabhostActivity; otherwise the button is hidden.
						if (HelpClass.isEqual(TsouConfig.APP_CID, "313")) {
							mMainRightView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									startActivity(new Intent(mContext,
											MainTabhostActivity.class));
								}
							});
						}else{
							mMainRightView.setVisibility(GONE);
						}
					}

				}
			}
		});
		// Both lists go in together and must stay the same length for positions to match.
		mMenuViewPager.setDataSource(mData, mPageViews);

	}

	@Override
	public void onClick(View v) {
		// Retry path: shows the loading state, requests the list again and removes the listener.
		// Further taps do nothing until the next failure sets it again.
		if (v.getId() == R.id.listHelpText) {
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(VISIBLE);

			initRadioButton();
			mHelpView.setOnClickListener(null);
		} else if (v.getId() == R.id.main_right_btn) {
			// The tag is the ChannelBean set in onPageChanged for the current blog or needs page.
			ChannelBean channelBean = (ChannelBean) v.getTag();
			// The three checks below are independent, so one tap can start more than one activity.
			// For example, a blog channel with mChid "60605" starts EditBBSReport with request
			// code 100 and then EditNeedsFbActivity with request code 1.
			if (TypeConstant.BLOG.equals(channelBean.getType())) {

				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra",
						EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", channelBean.getChid());
				intent.putExtra("ExtraTitle", title);
				startActivityForResult(intent, 100);
			} else if (HelpClass.isEqual(TsouConfig.APP_CID, "313")) {
				startActivity(new Intent(mContext, MainTabhostActivity.class));
			}

			// A blog page has had its editor opened above.
			if (!TypeConstant.BLOG.equals(channelBean.getType())
					&& HelpClass.isEqual(mChid, "58356")) {
				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra",
						EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", channelBean.getChid());
				intent.putExtra("ExtraTitle", title);
				startActivityForResult(intent, 100);
			}

			if (HelpClass.isEqual(mChid, "60605")) {
				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);

				String editorTitle = "";
				// The editor title text depends on the NEEDS_SEPARATE flag.
				if (TsouConfig.NEEDS_SEPARATE) {
					editorTitle = "发布";
				} else {
					editorTitle = "发布信息";
				}
				intent.putExtra("ExtraTitle", editorTitle);
				intent.putExtra("ExtraType", channelBean.getType());
				intent.putExtra("ExtraTypeID",
						channelBean.getTypeid());
				intent.putExtra("ExtraChid", channelBean.getChid());
				startActivityForResult(intent, 1);

			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the list on the current page for any request or result code: it clears the
		// page's adapter and asks the list to load again.
		try {
			XListView listview = (XListView) mPageViews.get(mPosition)
					.findViewById(R.id.xListView);
			Adapter listAdapter = listview.getAdapter();
			TsouAdapter adapter;
			// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so
			// the TsouAdapter is taken from inside it.
			if (listAdapter instanceof HeaderViewListAdapter) {
				adapter = (TsouAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			} else
				adapter = (TsouAdapter) listAdapter;
			adapter.clear();
			listview.startLoadMore();
		} catch (Exception e) {
			// A web content page has no xListView, so the lookup yields null. The exception that
			// follows is caught here, as is any cast failure.
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Every back key event, press or release, finishes the hosting Activity. With a
		// non-Activity context the back key is reported unhandled and is not passed to super.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
				handled = true;
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
