/*
 * ListView whose footer text drives paging. A tap on the footer while mHasMore is true calls
 * startLoadMore, which blocks further taps, shows the loading text and calls onLoadMore. The
 * caller then reports the result through stopLoadMore with the footer text and whether another
 * page exists, which either reopens the footer or keeps it closed. onMeasure lets the list show
 * all its rows inside a scrolling parent.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.util.DimensionUtility;

/**
 * 分页列表：底部的文字说明加载状态，有下一页时点它加载
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mFooterView;
	/**
	 * Starts true so that the first footer tap loads a page; it also stops a second load while one
	 * is still running.
	 */
	private boolean mHasMore = true;

	public XListView(Context context) {
		super(context);
		init();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mFooterView = new TextView(getContext());
		int padding = DimensionUtility.dip2px(getContext(), 12);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(0xFF666666);
		mFooterView.setText("更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHasMore) {
					startLoadMore();
				}
			}
		});
		// With a footer present, ListView wraps any adapter set later in a HeaderViewListAdapter,
		// and the footer takes the last position.
		addFooterView(mFooterView);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 加载下一页：告诉监听者，加载完之前底部不再响应
	 */
	public void startLoadMore() {
		// Cleared before the callback, so a listener that calls stopLoadMore inside onLoadMore
		// ends with its own hasMore value.
		mHasMore = false;
		mFooterView.setText(R.string.data_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * 加载完：底部显示 text；hasMore 为 false 时点底部不再加载
	 */
	public void stopLoadMore(String text, boolean hasMore) {
		mHasMore = hasMore;
		mFooterView.setText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在 ScrollView 里时显示全部行
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Same measuring as MyGridView, but only for UNSPECIFIED; an AT_MOST parent keeps its
			// own limit.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
