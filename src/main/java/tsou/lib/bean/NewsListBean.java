/*
 * Default list item for Async, and the hot-word item of search, whose text is str.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NewsListBean extends TsouBean {

	private String iid;
	private String str;
	private String click;

	public String getIid() {
		return iid;
	}

	public String getStr() {
		return str;
	}

	public String getClick() {
		return click;
	}
}
