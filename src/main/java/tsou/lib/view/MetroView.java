/*
 * Lays beans out two per row in a vertical LinearLayout, each cell built by
 * BaseView.createItemView.
 */
package tsou.lib.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.config.StaticConstant;

/**
 * 磁贴：每行两格，每格图片加标题，点一下打开
 */
public class MetroView extends BaseView {

	private LinearLayout mRows;

	public MetroView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mRows = new LinearLayout(mContext);
		mRows.setOrientation(LinearLayout.VERTICAL);
		addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContainer = mRows;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// Clearing first means a new result replaces the old rows.
		mRows.removeAllViews();
		List<? extends TsouBean> list = result.list;
		LinearLayout row = null;
		for (int i = 0; i < list.size(); i++) {
			// Even indices open a new row, so 5 items give rows {0,1}, {2,3}, {4}.
			if (i % 2 == 0) {
				row = new LinearLayout(mContext);
				// 单独一格也只占半行
				row.setWeightSum(2);
				mRows.addView(row);
			}
			// Width 0 with weight 1 splits the row in halves; the image height is a quarter of the
			// screen width, 120 px at width 480.
			row.addView(createItemView(list.get(i), StaticConstant.sWidth / 4),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
