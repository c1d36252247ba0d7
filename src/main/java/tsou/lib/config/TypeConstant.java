/*
 * String constants compared against a channel's type and type id; TsouListView uses MENU and BLOG
 * to choose how a list loads and draws.
 */
package tsou.lib.config;

/**
 * 栏目类型和类型 id。NEWS 和 IMAGE 的内容由 Async 转成 NewsListBean 和 ImageListBean。
 */
public class TypeConstant {
	public static final String MENU = "menu";
	public static final String NEWS = "news";
	public static final String IMAGE = "image";
	public static final String BLOG = "blog";
	public static final String NEEDS = "needs";
	public static final String SHARE = "share";

	public static final String ID_0 = "0";
	public static final String ID_1000 = "1000";
}
