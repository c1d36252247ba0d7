/*
 * Binds channels to grid cells that show logo and title; a tap on a cell opens that channel's list
 * through Skip. Cell size comes from TsouConfig via calc, which must run before the grid creates
 * its cells.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.Skip;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 首页九宫格：每格栏目图片加标题，点一下打开栏目列表
 */
public class HomeGridAdapter extends TsouAdapter<ChannelBean> {

	// 第几个九宫格（多九宫格时）
	private int mPos;
	/**
	 * Read only when a cell view is first created, so a later calc does not resize existing cells.
	 */
	private int mItemHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	public HomeGridAdapter(Context context, List<ChannelBean> list) {
		super(context);
		refresh(list);
	}

	public void setPos(int pos) {
		mPos = pos;
	}

	/**
	 * 格子大小取 GRID_WIDTH、GRID_HEIGHT（dp），大于 0 时才用；
	 * 高度由 MyGridView 按行数量出，count 不用另算
	 */
	public void calc(MyGridView gridView, int count) {
		if (TsouConfig.GRID_WIDTH > 0) {
			// With a fixed column width, STRETCH_SPACING puts spare width between columns and
			// leaves the cells at that width.
			gridView.setColumnWidth(DimensionUtility.dip2px(mContext, TsouConfig.GRID_WIDTH));
			gridView.setStretchMode(GridView.STRETCH_SPACING);
		}
		if (TsouConfig.GRID_HEIGHT > 0) {
			mItemHeight = DimensionUtility.dip2px(mContext, TsouConfig.GRID_HEIGHT);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.grid_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
			// Set once per created cell; it reads the tag, so a recycled cell opens the channel it
			// shows now.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
				}
			});
		}
		ChannelBean bean = getItem(position);
		convertView.setTag(bean);
		((XImageView) convertView.findViewById(R.id.logo)).setImageURL(bean.getLogo());
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		return convertView;
	}
}
