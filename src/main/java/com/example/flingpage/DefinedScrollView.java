/*
 * Lays its children side by side, each measured to the group's full size, and scrolls horizontally
 * one child width per page. Touches go to the children until a horizontal move passes the touch
 * slop. After that, onTouchEvent drags the content with the finger. On release it picks the
 * previous, same or next page from fling speed or drag distance. setPage clamps the page, snaps
 * the scroll to it and tells the PageListener; onLayout scrolls back to mCurPage after every
 * relayout.
 */
package com.example.flingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 横向翻页：子视图并排，每个占满宽度，拖动或快速滑动翻一页
 */
public class DefinedScrollView extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	private PageListener mPageListener;
	/**
	 * Index of the shown page, kept within 0..childCount-1 by setPage, or 0 when there are no
	 * children.
	 */
	private int mCurPage;
	private float mDownX, mLastX;
	private int mTouchSlop;
	private VelocityTracker mVelocityTracker;

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		mPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// mLastX is set here too because once the group intercepts, onTouchEvent gets the
			// following MOVE events but not the DOWN, so the first drag step still measures from
			// the down point.
			mDownX = mLastX = ev.getX();
		}
		// 横向移动超过 touchSlop 才算拖动，否则交给子视图（点击）
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				scrollBy((int) (mLastX - x), 0);
				mLastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 1000 makes getXVelocity pixels per second; a positive value means the finger
				// moved right.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				// 快速滑动或拖过三分之一宽度就翻一页
				int page = mCurPage;
				// Velocity is tested before distance. Example: width 1080 gives a third of 360 by
				// integer division, so a slow 400-pixel drag to the right goes to the previous
				// page.
				if (velocity > 600 || x - mDownX > getWidth() / 3) {
					page--;
				} else if (velocity < -600 || mDownX - x > getWidth() / 3) {
					page++;
				}
				setPage(page);
				break;
		}
		return true;
	}

	private void setPage(int page) {
		// Example: page -1 becomes 0, and a page past the last child becomes childCount-1.
		mCurPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(mCurPage * getWidth(), 0);
		if (mPageListener != null) {
			mPageListener.page(mCurPage);
		}
	}
}
