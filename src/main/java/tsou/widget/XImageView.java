/*
 * Loads a named server image into itself through the shared ImageLoader, from
 * NetworkConstant.sPortServe() followed by "upload/" and the name. setBlogBackgroundURL is the
 * same load with FIT_XY scaling.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;

/**
 * 显示服务器 upload/ 下的图片
 */
public class XImageView extends ImageView {

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String name) {
		setImageURL(name, false);
	}

	/**
	 * 空或 "0.gif" 表示没有图片，不加载
	 */
	public void setImageURL(String name, boolean fitXY) {
		// When fitXY is false the scale type is left as it is, so a FIT_XY set earlier stays.
		if (fitXY) {
			setScaleType(ScaleType.FIT_XY);
		}
		// Returns without touching the drawable, so the view keeps whatever image it already
		// showed.
		if (HelpClass.isEmpty(name) || "0.gif".equals(name)) {
			return;
		}
		ImageLoader.getInstance().displayImage(NetworkConstant.sPortServe() + "upload/" + name, this);
	}

	/**
	 * 博客图片铺满控件
	 */
	public void setBlogBackgroundURL(String name) {
		setImageURL(name, true);
	}
}
