/*
 * Rotating ad banner built in code. A Gallery fills the frame, with a title bar and a row of
 * points at the bottom and optional arrows at the sides. setDataSource gives the gallery an
 * adapter that shares one static bitmap cache, places it far from both ends and shows the layout.
 * Gallery selection then maps the position back to an ad index to update the title and points.
 * Auto-scroll reposts itself on a main-thread Handler and stops on detach.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.bean.ADBean;
import tsou.lib.util.DimensionUtility;

/**
 * 广告位：可左右滑动的广告图，下面是标题和圆点。没有广告时不显示。
 */
public class ADLayout extends FrameLayout {

	// 所有广告位共用的图片缓存
	private static final Map<String, SoftReference<Bitmap>> sCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Auto-scroll interval in milliseconds, as postDelayed takes it.
	 */
	private static final int SCROLL_TIME = 4000;

	private Gallery mGallery;
	private TextView mTitleView, mPrevView, mNextView;
	private LinearLayout mPointLayout;
	private List<ADBean> mData;
	private ViewPager mPager;
	private boolean mAutoScroll;
	/**
	 * Bound to the main looper, so scroll steps run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			move(1);
			// Reposting itself makes the step repeat every 4 s until removeCallbacks is called.
			mHandler.postDelayed(this, SCROLL_TIME);
		}
	};

	public ADLayout(Context context) {
		super(context);
		init();
	}

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Context context = getContext();
		int padding = DimensionUtility.dip2px(context, 6);
		mGallery = new Gallery(context);
		mGallery.setSpacing(0);
		addView(mGallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Gallery positions run far past the ad count, and the modulo gives the ad index:
				// position 1073741825 with 4 ads is ad 1.
				select(position % mData.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mTitleView = new TextView(context);
		mTitleView.setBackgroundColor(0x99000000);
		mTitleView.setTextColor(0xFFFFFFFF);
		mTitleView.setSingleLine();
		mTitleView.setPadding(padding, padding, padding, padding);
		addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPointLayout = new LinearLayout(context);
		mPointLayout.setPadding(padding, padding, padding, padding);
		addView(mPointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

		// The arrows step one item back or forward and stay hidden until openNavigator.
		mPrevView = createArrow("<", Gravity.LEFT | Gravity.CENTER_VERTICAL, -1);
		mNextView = createArrow(">", Gravity.RIGHT | Gravity.CENTER_VERTICAL, 1);
		// 有广告才显示
		setVisibility(GONE);
	}

	private TextView createArrow(String text, int gravity, final int step) {
		TextView arrow = new TextView(getContext());
		int padding = DimensionUtility.dip2px(getContext(), 10);
		arrow.setPadding(padding, padding, padding, padding);
		arrow.setText(text);
		arrow.setTextSize(22);
		arrow.setTextColor(0xFFFFFFFF);
		arrow.setBackgroundColor(0x66000000);
		arrow.setVisibility(GONE);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(step);
			}
		});
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return arrow;
	}

	/**
	 * 广告加载成功后由 Async 调用
	 */
	public void setDataSource(List<ADBean> list) {
		mData = list;
		// Every banner hands the same static cache to its adapter.
		mGallery.setAdapter(new BananerItemAdapter(getContext(), list, sCache));
		mPointLayout.removeAllViews();
		int margin = DimensionUtility.dip2px(getContext(), 3);
		// One point per ad, all starting unselected.
		for (int i = 0; i < list.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setImageResource(R.drawable.bg_roll5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			mPointLayout.addView(point, params);
		}
		// 从中间开始，两个方向都能一直滑
		int start = Integer.MAX_VALUE / 2;
		// Rounds down to a multiple of the ad count so the first item shown is ad 0: with 4 ads,
		// 1073741823 becomes 1073741820. The list must not be empty, since its size is the
		// divisor.
		mGallery.setSelection(start - start % list.size());
		// Sets the title and points at once instead of waiting for the selection callback.
		select(0);
		setVisibility(VISIBLE);
	}

	/**
	 * 显示第 index 个广告的标题和圆点
	 */
	private void select(int index) {
		mTitleView.setText(mData.get(index).getTitle());
		// The selected point uses bg_roll6 and the rest use bg_roll5.
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			((ImageView) mPointLayout.getChildAt(i)).setImageResource(i == index ? R.drawable.bg_roll6 : R.drawable.bg_roll5);
		}
	}

	private void move(int step) {
		// Arrow taps or auto-scroll before any data do nothing.
		if (mData != null) {
			// Animated setSelection moves by step items, and the selection callback then updates
			// the title and points.
			mGallery.setSelection(mGallery.getSelectedItemPosition() + step, true);
		}
	}

	public void hideTitle() {
		mTitleView.setVisibility(GONE);
	}

	public void hidePoint() {
		mPointLayout.setVisibility(GONE);
	}

	/**
	 * 显示左右箭头
	 */
	public void openNavigator() {
		mPrevView.setVisibility(VISIBLE);
		mNextView.setVisibility(VISIBLE);
	}

	/**
	 * 圆点所在的布局，它的父布局是 FrameLayout
	 */
	public LinearLayout getADPointLayout() {
		return mPointLayout;
	}

	/**
	 * 每隔几秒换到下一个广告
	 */
	public void openAutoScroll() {
		// The flag lets onAttachedToWindow restart scrolling when the view comes back.
		mAutoScroll = true;
		// Removing first keeps a single repeating chain even if this is called twice.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, SCROLL_TIME);
	}

	/**
	 * 触摸广告时外面的 pager 不拦截
	 */
	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPager != null) {
			int action = ev.getAction();
			// Down and move ask the pager not to intercept; up and cancel send false, handing
			// gestures back.
			mPager.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			openAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the repeating task while off screen; mAutoScroll stays set for reattach.
		mHandler.removeCallbacks(mScrollTask);
	}
}
