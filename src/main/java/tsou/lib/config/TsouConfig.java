/*
 * Global mutable switches grouped by app, boot, home page, grids, ads and settings. Each group is
 * read by the code that builds that stage. Because the fields are plain statics, a value written
 * at run time is what every later reader sees.
 */
package tsou.lib.config;

import android.view.Gravity;

import tsou.lib.view.BaseView;
import tsou.lib.view.MetroView;
import tsou.lib.view.PagerView;
import tsou.widget.ADLayout;

/**
 * 每个应用的开关。默认是一个普通应用：启动页，然后是由几个组件拼成的首页。
 * 这些字段不是 final：UIFactory 和设置页会改写其中几个。
 */
public class TsouConfig {

	public enum Category {
		NORMAL, SHOPPING, SPECIAL
	}

	/**
	 * Names in the VIEW_* fields below match four of these parts: LINE, OTHER, MULTI_RECOMMEND and
	 * SINGLE_RECOMMEND.
	 */
	public enum HomePart {
		MENU, LIST, HORIZONTAL, PAGER, GRID, METRO, LINE, GALLERY3D, AD, MULTI_RECOMMEND, SINGLE_RECOMMEND, OTHER
	}

	/*------------------------应用---------------------*/
	public static String APP_CID = "1000";
	public static Category APP_CATEGORY = Category.NORMAL;
	public static String APP_WX_ID = "";
	public static String APP_SHARE_URL_INDENT = "app.apk";

	/*------------------------启动---------------------*/
	public static boolean BOOT_NEED_SPLASH = true;
	public static boolean BOOT_NEED_GUIDE = false;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static int BOOT_SPLASH_TIME = 2000;
	public static int BOOT_SPLASH_MULTI_NUM = 3;

	/*------------------------首页---------------------*/
	public static boolean HOME_HAS_BOTTOM_TAB = false;
	/**
	 * By default the home page parts are an ad area, then a grid.
	 */
	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.AD, HomePart.GRID };
	/**
	 * Empty by default, so no part is listed here.
	 */
	public static HomePart[] USER_TYPE_NEED_TO_SCROLL = {};

	// 九宫格；END 为 -1 表示到最后一个栏目
	public static int GRID_COLUMN = 4;
	public static int GRID_WIDTH = 0;
	public static int GRID_HEIGHT = 0;
	public static int GRID_DATA_START = 0;
	public static int GRID_DATA_END = -1;
	public static float GRID_TOTAL_SCALE = -1.0F;
	public static boolean GRID_HAS_HEADER_TITLE = false;
	public static String GRID_HEADER_TITLE = null;
	public static int GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
	public static int GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;

	// 多个九宫格，每个数组的第 j 项属于第 j 个九宫格
	public static boolean MULTI_GRID = false;
	/**
	 * With the defaults there are two grids. The first has 4 columns, starts at item 0 and has end
	 * 4. The second has 3 columns, starts at 4 and has end -1, which runs to the last channel.
	 */
	public static int[] MULTI_GRID_COLUMN = { 4, 3 };
	public static int[] MULTI_GRID_WIDTH = { 0, 0 };
	public static int[] MULTI_GRID_HEIGHT = { 0, 0 };
	public static int[] MULTI_GRID_START = { 0, 4 };
	public static int[] MULTI_GRID_END = { 4, -1 };
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY = null;
	public static int[] MULTI_GRID_VERTICAL_SPACING_ARRAY = null;
	public static boolean[] MULTI_GRID_HAS_HEADER_TITLE = null;
	public static String[] MULTI_GRID_HEADER_TITLE = null;

	public static int METRO_DATA_START = 0;
	public static int METRO_DATA_END = -1;
	public static int LINE_DATA_START = 0;
	public static int LINE_DATA_END = -1;

	public static int HORIZONTAL_NUM = 4;
	public static int HORIZONTAL_MARGIN = 5;

	// 推荐位置：第一个数是一级栏目，第二个数是它的子栏目
	public static int[] LIST_RECOMMENT_POS = null;
	public static int[] MULTI_RECOMMEND_POS_ARRAY = { 0 };
	public static int MULTI_RECOMMEND_LAYER = 1;
	public static int[] SINGLE_RECOMMEND_POS = { 0 };

	/**
	 * These fields hold classes, not instances. The bound keeps every choice a BaseView subclass,
	 * and both PagerView and MetroView show beans as image-and-title cells.
	 */
	public static Class<? extends BaseView> VIEW_LINE = PagerView.class;
	public static Class<? extends BaseView> VIEW_OTHER = MetroView.class;
	public static Class<? extends BaseView> VIEW_MULTI_RECOMMEND = MetroView.class;
	public static Class<? extends BaseView> VIEW_SINGLE_RECOMMEND = PagerView.class;

	/*------------------------广告---------------------*/
	public static Class<? extends ADLayout> VIEW_AD_LAYOUT = ADLayout.class;
	/**
	 * ADLayout shows its title and points by default and keeps arrows and auto-scroll off until
	 * openNavigator and openAutoScroll are called, which matches these defaults.
	 */
	public static boolean AD_COMPATIBLE = true;
	public static boolean AD_HAS_TITLE = true;
	public static boolean AD_HAS_POINTS = true;
	public static boolean AD_NAV_ABLE = false;
	public static boolean AD_AUTO_SCROLL = true;
	/**
	 * Gravity flags combined with |; this default equals the gravity ADLayout gives its point
	 * layout.
	 */
	public static int AD_POINTS_POSITION = Gravity.RIGHT | Gravity.BOTTOM;

	/*------------------------设置---------------------*/
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = true;
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = true;
	public static boolean SETTING_SHARE_IN_SYSTEM = true;
	// -1 表示未设置，设置页取最后一个栏目
	public static int BIAN_MIN_POS = -1;
	public static int DETAIL_SHARE_TYPE = 0;
	public static boolean HAS_BOOK = false;
	public static boolean NEEDS_SEPARATE = false;
}
