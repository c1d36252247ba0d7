/*
 * Holds app-wide mutable statics: the screen size that UIResize, MetroView and PagerView scale by,
 * and one shared Tencent client.
 */
package tsou.lib.config;

import com.tencent.tauth.Tencent;

public class StaticConstant {
	// 屏幕宽高，AppStart 启动时写入
	public static int sWidth = 480;
	public static int sHeight = 800;
	public static Tencent mTencent = new Tencent();
}
