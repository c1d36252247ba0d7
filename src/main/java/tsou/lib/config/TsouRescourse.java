/*
 * Resource id tables for the app's images; the nested drawable class follows the grouping of R.
 */
package tsou.lib.config;

import tsou.lib.R;

public class TsouRescourse {

	public static class drawable {
		// 引导页图片，不能为空
		public static int[] GUARD_ARRAY = { R.drawable.guide0, R.drawable.guide2 };
		public static int[] GRID_VIEW_BG_ARRAY = null;
		// -1 表示没有背景
		public static int GRID_VIEW_BG = -1;
	}
}
