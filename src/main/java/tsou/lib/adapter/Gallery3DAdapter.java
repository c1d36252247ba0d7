/*
 * Feeds a Gallery with channel cards, each three fifths of the screen wide, repeating the list
 * endlessly by mapping every position onto it with a modulo.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

/**
 * 画廊的栏目，循环显示；每项的 tag 是它的栏目
 */
public class Gallery3DAdapter extends TsouAdapter<ChannelBean> {

	public Gallery3DAdapter(Context context, List<ChannelBean> list) {
		super(context);
		refresh(list);
	}

	@Override
	public int getCount() {
		// 有数据时无限循环
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public ChannelBean getItem(int position) {
		// Example: with 3 channels, position 7 shows item 7 % 3 = 1. getCount is 0 when the list
		// is empty, so this division is never reached then.
		return mData.get(position % mData.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.grid_item, null);
			// Example: sWidth 1080 gives cards 648 pixels wide.
			convertView.setLayoutParams(new Gallery.LayoutParams(StaticConstant.sWidth * 3 / 5, Gallery.LayoutParams.MATCH_PARENT));
			// Height 0 with weight 1 makes the logo fill whatever height the title leaves.
			convertView.findViewById(R.id.logo).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		ChannelBean bean = getItem(position);
		// Set on every bind, so a recycled card always carries the channel it now shows.
		convertView.setTag(bean);
		((XImageView) convertView.findViewById(R.id.logo)).setImageURL(bean.getLogo(), true);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		return convertView;
	}
}
