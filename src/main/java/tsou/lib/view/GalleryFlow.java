/*
 * Adds nothing to Gallery beyond the single-context constructor.
 */
package tsou.lib.view;

import android.content.Context;
import android.widget.Gallery;

/**
 * 首页的画廊，项之间的重叠由 UIFactory 设置
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}
}
