/*
 * Builds intents for a channel's list screen and for a web content page, and starts them from the
 * held context.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.NetworkConstant;

/**
 * 打开栏目列表和内容页
 */
public class Skip {

	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	public Intent getListIntent(ChannelBean bean) {
		return getListIntent(bean.getType(), bean.getTypeid(), bean.getChid(), bean.getTitle());
	}

	private Intent getListIntent(String type, String typeid, String chid, String title) {
		// These extra keys are the ones TsouListView.setIntent reads back.
		return new Intent(mContext, TsouListActivity.class).putExtra("ExtraType", type)
				.putExtra("ExtraTypeID", typeid).putExtra("ExtraChid", chid).putExtra("ExtraTitle", title);
	}

	public void skipToListActivity(ChannelBean bean) {
		mContext.startActivity(getListIntent(bean));
	}

	public void skipToListActivity(String type, String typeid, String chid, String title) {
		mContext.startActivity(getListIntent(type, typeid, chid, title));
	}

	/**
	 * 内容页是服务器的 News_Content 页面
	 */
	public void skipToContentActivity(String type, String typeid, TsouBean bean) {
		// NewsListBean items are opened by getIid; other beans are opened by getId.
		String id = bean instanceof NewsListBean ? ((NewsListBean) bean).getIid() : bean.getId();
		// The page address is the base URL plus News_Content?id= plus that id, and the bean title
		// goes along as ExtraTitle.
		mContext.startActivity(new Intent(mContext, WebViewShow.class)
				.putExtra("ExtraWebUrl", NetworkConstant.sPortServe() + "News_Content?id=" + id)
				.putExtra("ExtraTitle", bean.getTitle()));
	}
}
