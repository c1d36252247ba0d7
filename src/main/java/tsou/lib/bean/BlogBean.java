/*
 * News item that also carries a registration time string.
 */
package tsou.lib.bean;

public class BlogBean extends NewsListBean {

	// yyyy-MM-dd HH:mm:ss
	private String regtime;

	public String getRegtime() {
		return regtime;
	}
}
