/*
 * Static state shared by all screens: the first-level channels, the logged-in user's id and
 * password, and a broadcast action name.
 */
package tsou.lib.base;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;

public class AppShareData {
	// 一级栏目，首页加载后填入；UIFactory 构造时读取，所以只清空和填充，不重新赋值
	public static final List<ChannelBean> channelList = new ArrayList<ChannelBean>();
	public static int currentGridPos = 0;
	// "" 表示未登录
	public static String userId = "";
	public static String passWord = "";
	// 登录状态变化的广播
	public static String userinfo = "tsou.lib.USERINFO";
}
