/*
 * Shows beans as pages of a ViewPager sized in initView, and rebuilds the adapter each time data
 * arrives.
 */
package tsou.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.config.StaticConstant;

/**
 * 左右翻页，每页一项：图片加标题，点一下打开
 */
public class PagerView extends BaseView {

	private ViewPager mViewPager;

	public PagerView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mViewPager = new ViewPager(mContext);
		// 高度是屏幕宽度的一半
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, StaticConstant.sWidth / 2));
		mContainer = mViewPager;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		List<View> views = new ArrayList<View>();
		// UIFactory 给了单个推荐项时只显示这一项
		for (TsouBean bean : result.t != null ? Collections.singletonList(result.t) : result.list) {
			// Logo height 0 lets the image fill the page above the title; at screen width 480 the
			// pager is 240 px tall.
			views.add(createItemView(bean, 0));
		}
		// A new adapter per result replaces all earlier pages.
		mViewPager.setAdapter(new ViewPagerAdapter(views));
	}
}
