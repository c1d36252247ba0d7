/*
 * Shows one channel's items. setIntent reads chid, type, type id and search word from the intent.
 * initView picks the adapter, hooks item clicks and load-more, and starts the ad and list loading.
 * Each load asks Async either for the sub-channels (MENU) or for the next page, and onLoaded feeds
 * the adapter and sets the footer text and whether another load is allowed.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.adapter.BlogAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.common.Async.TaskStatusListener;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

/**
 * 栏目的内容列表，每页 10 项，点底部加载下一页；MENU 类型列出子栏目
 */
public class TsouListView extends BaseView {

	private static final int PAGE_SIZE = 10;

	private String mChid, mType, mTypeID, mExtra;
	private XListView mListView;
	private ADLayout mADLayout;
	@SuppressWarnings("rawtypes")
	private TsouAdapter mAdapter;

	public TsouListView(Context context) {
		super(context);
	}

	public TsouListView(Context context, Intent intent) {
		// super only stores the intent, so setIntent runs again here to read its extras.
		super(context, intent);
		setIntent(intent);
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		mChid = intent.getStringExtra("ExtraChid");
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		// Extra 是搜索词
		mExtra = intent.getStringExtra("Extra");
		// Missing extras become empty strings, so later equals and isEmpty checks and request
		// paths never see null.
		mChid = mChid == null ? "" : mChid;
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		mExtra = mExtra == null ? "" : mExtra;
	}

	public ADLayout getADLayout() {
		return mADLayout;
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.tsou_list_view, null);
		mADLayout = (ADLayout) findViewById(R.id.adLayout);
		mListView = (XListView) findViewById(R.id.xListView);

		// Only blog channels get BlogAdapter.
		if (TypeConstant.BLOG.equals(mType)) {
			mAdapter = new BlogAdapter(mContext);
		} else {
			// 只显示标题
			mAdapter = new TsouAdapter<TsouBean>(mContext) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = (TextView) convertView;
					// Reuses the recycled TextView and styles only new ones.
					if (view == null) {
						view = new TextView(mContext);
						int padding = DimensionUtility.dip2px(mContext, 12);
						view.setPadding(padding, padding, padding, padding);
						view.setTextSize(16);
						view.setTextColor(0xFF333333);
					}
					view.setText(getItem(position).getTitle());
					return view;
				}
			};
		}
		mAdapter.setType(mType, mTypeID);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去列表头的个数
				int index = position - mListView.getHeaderViewsCount();
				// Positions before or past the data are ignored.
				if (index >= 0 && index < mAdapter.getCount()) {
					openBean((TsouBean) mAdapter.getItem(index));
				}
			}
		});
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				// Each load-more request loads the next page or the sub-channels.
				load();
			}
		});

		// The ad area loads only for channels that are not MENU and that have a chid.
		if (!TypeConstant.MENU.equals(mType) && !HelpClass.isEmpty(mChid)) {
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		}
		mListView.startLoadMore();
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	private void load() {
		if (TypeConstant.MENU.equals(mType)) {
			// 子栏目一次加载完；没有栏目号时是一级栏目
			String uri = HelpClass.isEmpty(mChid) ? null : ServersPort.getInstance().Channel_List(mChid);
			// paged is false, so the footer does not offer more after the sub-channels load.
			mCommonAsyncTask.taskInitChannel(uri, new TaskStatusListener<AsyncResult<ChannelBean>>() {
				@Override
				public void onResult(ResultType type, AsyncResult<ChannelBean> result, LoadedFrom from) {
					onLoaded(result, false);
				}
			});
		} else {
			// The next page comes from the number of items held: 20 gives page 3, and 0 gives page
			// 1.
			int page = mAdapter.getCount() / PAGE_SIZE + 1;
			mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, page, new TaskStatusListener<AsyncResult<TsouBean>>() {
				@Override
				public void onResult(ResultType type, AsyncResult<TsouBean> result, LoadedFrom from) {
					onLoaded(result, true);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void onLoaded(AsyncResult<? extends TsouBean> result, boolean paged) {
		if (result.type == ResultType.SUCCESS) {
			mAdapter.refresh(result.list);
			// 不满一页说明没有下一页了
			boolean more = paged && result.list.size() >= PAGE_SIZE;
			// A full page of 10 items leaves load-more on; 7 items end it.
			mListView.stopLoadMore(more ? "点击加载更多" : "已全部加载", more);
		} else if (result.type == ResultType.EMPTY) {
			// EMPTY on the first load shows the empty message; on a later page it means everything
			// is loaded.
			mListView.stopLoadMore(mAdapter.getCount() == 0 ? mContext.getString(R.string.data_load_empty) : "已全部加载", false);
		} else {
			// 失败时点底部重试
			mListView.stopLoadMore(mContext.getString(R.string.data_load_try), true);
		}
	}
}
