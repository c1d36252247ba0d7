/*
 * Builds a vertical widget with a horizontally scrolling strip of equal-width title tabs above a
 * ViewPager that shows one page per channel. setDataSource makes one tab per channel and gives the
 * page views to a ViewPagerAdapter. Tapping a tab moves the pager, and every page selection,
 * whether by swipe or by tap, ends in select, which recolors the tabs, scrolls the strip and tells
 * the listener. Tabs keep the width in force when they were created, so setMaxVisibableItem must
 * come before setDataSource. onMeasure supplies a screen-high height when the parent leaves the
 * height open.
 */
package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.DimensionUtility;

/**
 * 上面是栏目标题的标签条，下面是每个栏目一页
 */
public class MenuViewPager extends LinearLayout {

	public interface OnPageChangedListener {
		void onPageChanged(int position);
	}

	private HorizontalScrollView mScrollView;
	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private OnPageChangedListener mListener;
	/**
	 * Four tabs fill one screen width by default; for example, an sWidth of 720 gives 180 px tabs,
	 * and integer division drops any remainder.
	 */
	private int mTabWidth = StaticConstant.sWidth / 4;

	public MenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScrollView = new HorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(0xFFF2F2F2);
		mTabLayout = new LinearLayout(context);
		mScrollView.addView(mTabLayout);
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// A height of 0 with weight 1 gives the pager all the height left after the tab strip.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes reach select through this callback; tab taps reach it too, because they
				// call setCurrentItem and the pager reports the page change here.
				select(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 一屏最多显示 count 个标签
	 */
	public void setMaxVisibableItem(int count) {
		// Affects only tabs built by later setDataSource calls; a count of 0 throws
		// ArithmeticException, and a count of 5 on a 720 px width gives 144 px tabs.
		mTabWidth = StaticConstant.sWidth / count;
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		mListener = listener;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * channels and views are paired by index: tab i switches the pager to position i, which shows
	 * views.get(i).
	 */
	public void setDataSource(List<ChannelBean> channels, List<View> views) {
		// Clearing first keeps repeated calls from stacking a second set of tabs after the first.
		mTabLayout.removeAllViews();
		int padding = DimensionUtility.dip2px(getContext(), 10);
		for (int i = 0; i < channels.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(channels.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(0, padding, 0, padding);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Tabs use the mTabWidth in force at this moment, so a later setMaxVisibableItem
			// leaves them unchanged.
			mTabLayout.addView(tab, new LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT));
		}
		mViewPager.setAdapter(new ViewPagerAdapter(views));
		// Called directly so that the tab for the pager's current item is highlighted and the
		// listener hears about it as soon as the data is set.
		select(mViewPager.getCurrentItem());
	}

	/**
	 * 突出当前标签，滚到能看见它，再告诉监听者
	 */
	private void select(int position) {
		// The cast holds because setDataSource adds only TextViews to mTabLayout.
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setTextColor(i == position ? 0xFFFFFFFF : 0xFF333333);
			tab.setBackgroundColor(i == position ? 0xFF1E5A96 : 0x00000000);
		}
		// Puts the tab before the selected one at the left edge so one neighbour stays visible;
		// for example, position 3 with 180 px tabs scrolls to 360, and position 0 asks for -180,
		// which the scroll view clamps to 0.
		mScrollView.smoothScrollTo((position - 1) * mTabWidth, 0);
		if (mListener != null) {
			mListener.onPageChanged(position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在 ScrollView 里时高度取屏幕高度，否则翻页的部分没有高度
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// A vertical ScrollView measures its child with UNSPECIFIED, and without an exact
			// height the weighted pager would get no height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(StaticConstant.sHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
