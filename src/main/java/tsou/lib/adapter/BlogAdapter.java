/*
 * Lists blog items in one of two row layouts, chosen by the adapter's mTypeID. For type ID_1000, a
 * row is a large image scaled to the screen width, a title and a detail button that opens the item
 * through Skip. For any other type, a row is a thumbnail, a title and a registration time, and the
 * thumbnail is hidden when the item has no usable logo. Each layout keeps its own holder class in
 * the row's tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

// 咨讯界面适配器
public class BlogAdapter extends TsouAdapter<BlogBean> {

	/**
	 * 初始化数据表格
	 * 
	 * @param context
	 *            上下文
	 */
	public BlogAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches reuse convertView, so the type must not change while rows are on screen. A
		// row inflated for one holder class would otherwise be cast to the other.
		if (TypeConstant.ID_1000.equals(mTypeID)) {
			return getView1000(position, convertView, parent);
		} else {
			return getViewOther(position, convertView, parent);
		}
	}

	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1000 holder = null;
		if (convertView == null) {
			holder = new HolderView1000();
			convertView = View.inflate(mContext, R.layout.blog_1000_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// 适配UI
			ViewGroup.LayoutParams layoutParams = holder.logo.getLayoutParams();
			// The image height is half of six-sevenths of the screen width; at width 700 it is
			// 300.
			layoutParams.height = (int) (StaticConstant.sWidth * 6.0f / 7.0f / 2.0f);
			holder.tvDes = (TimeView) convertView.findViewById(R.id.tvDes);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1000) convertView.getTag();
		}

		convertView.setTag(R.id.logo, position);

		// 设置数据源
		BlogBean blogBean = mData.get(position);
		// The bean travels on the button's tag, so the listener reads the bean of the row the
		// button now shows, even after the view is recycled.
		holder.btnDetail.setTag(blogBean);
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TsouBean blogBean = (TsouBean) v.getTag();
				// 跳转
				Skip skip = new Skip(mContext);
				skip.skipToContentActivity(mType, mTypeID, blogBean);
			}
		});
		holder.logo.setBlogBackgroundURL(blogBean.getLogo());
		holder.title.setText(blogBean.getTitle());

		return convertView;
	}

	public View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.blog_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.img = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		String url = getItem(position).getLogo();
		// An empty logo or the "0.gif" placeholder means there is no image, and the thumbnail is
		// hidden and collapsed to zero width.
		if (TextUtils.isEmpty(url) || url.equals("0.gif")) { // 无图
			holder.img.setVisibility(View.GONE);
			holder.img.getLayoutParams().width = 0;
		} else { // 显示图片
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setBlogBackgroundURL(getItem(position).getLogo());
			UIResize.setRelativeResizeUINew3(holder.img, 130, 98);
		}
		holder.title.setText(getItem(position).getTitle());
		// Only the first 16 characters of the registration time are kept, so a "yyyy-MM-dd
		// HH:mm:ss" value loses its seconds. Regtime must therefore have at least 16 characters.
		String newDate = getItem(position).getRegtime().substring(0, 16);
		holder.time.setText(newDate);
		holder.time.setSingleLine();
		holder.time.setEllipsize(TextUtils.TruncateAt.END);
		return convertView;
	}

	class HolderView {
		public LinearLayout llContent;
		public XImageView img;
		public TextView title, time;
	}

	class HolderView1000 {
		public XImageView logo;
		public TextView title;
		public Button btnDetail;
		public TimeView tvDes;
	}
}
