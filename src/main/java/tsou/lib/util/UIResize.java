/*
 * Scales a view's layout size from design units to the current screen.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.config.StaticConstant;

public class UIResize {

	/**
	 * 按 640 宽的设计图尺寸 w x h 换算成当前屏幕的尺寸
	 */
	public static void setRelativeResizeUINew3(View view, int w, int h) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = w * StaticConstant.sWidth / 640;
		// Height is also scaled by screen width, which keeps the design's aspect: at width 720,
		// 320x160 becomes 360x180.
		params.height = h * StaticConstant.sWidth / 640;
		view.setLayoutParams(params);
	}
}
