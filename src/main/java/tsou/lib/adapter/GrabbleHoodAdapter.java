/*
 * Shows a ranked list of NewsListBean entries, each with its rank, text, click count and a badge
 * image. Rows are inflated once and then reused through a holder kept in the view's tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;

public class GrabbleHoodAdapter extends TsouAdapter<NewsListBean> {
	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public GrabbleHoodAdapter(
			Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.grabble_hood_item,
					null);
			holder.hood_num = (TextView) convertView
					.findViewById(R.id.hood_num);
			holder.hood_str = (TextView) convertView
					.findViewById(R.id.hood_str);
			holder.hood_click = (TextView) convertView
					.findViewById(R.id.hood_click);
			holder.hood_img = (ImageView) convertView
					.findViewById(R.id.hood_img);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// The rank is one-based, so the item at position 0 shows "1".
		holder.hood_num.setText(String.valueOf(position+1));
		holder.hood_str.setText(mData.get(position).getStr());
		// getClick() is passed straight to setText. If it returned an int, setText would read it
		// as a string resource ID instead of showing the number.
		holder.hood_click.setText(mData.get(position).getClick());
		// The top three ranks use bg_1 and stand out; the other rows use bg_2.
		if (position < 3) {
			holder.hood_img.setImageResource(R.drawable.bg_1);
		} else {
			holder.hood_img.setImageResource(R.drawable.bg_2);
		}

		return convertView;
	}

	/**
	 * 列表项控件
	 * 
	 */
	class HolderView {
		public TextView hood_num, hood_str, hood_click;
		public ImageView hood_img;
	}

}
