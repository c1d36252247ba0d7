/*
 * Holds a version number and a url read from JSON; unlike the other beans it is not a TsouBean.
 */
package tsou.lib.bean;

/**
 * 服务器上的最新版本
 */
public class Ver_AndroidBean {

	private int version;
	private String url;

	public int getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
