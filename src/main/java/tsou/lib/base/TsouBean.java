/*
 * Common fields id, title, logo and type, filled by Gson from server JSON; Async sets type from
 * code to tag list items.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 服务器数据的基类，由 gson 填充
 */
public class TsouBean implements Serializable {

	private String id;
	private String title;
	private String logo;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
