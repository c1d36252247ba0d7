/*
 * Gives the server base URL that Protocol and Skip put in front of every request and page; the
 * property is read again on each call.
 */
package tsou.lib.config;

public class NetworkConstant {

	/**
	 * 服务器地址，以 / 结尾。系统属性 tsou.server 可以改写它。
	 */
	public static String sPortServe() {
		return System.getProperty("tsou.server", "http://appserver.example/MobiSoftManage/");
	}
}
