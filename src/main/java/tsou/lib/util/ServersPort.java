/*
 * Builds request paths relative to the server base URL; Protocol.getJsonData adds the base. Every
 * string argument is URL-encoded as UTF-8.
 */
package tsou.lib.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import tsou.lib.base.AppShareData;

/**
 * 服务器的接口，交给 Protocol 使用
 */
public class ServersPort {

	private static ServersPort sInstance = new ServersPort();

	public static ServersPort getInstance() {
		return sInstance;
	}

	/**
	 * A null value becomes an empty parameter, and a space becomes +, so key "a b" is sent as
	 * key=a+b.
	 */
	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}

	public String Channel_List(String chid) {
		return "Channel_List?chid=" + encode(chid);
	}

	/**
	 * page is appended as a plain number; TsouListView counts pages from 1.
	 */
	public String Item_List(String chid, String type, String typeid, String key, int page) {
		return "Item_List?chid=" + encode(chid) + "&type=" + encode(type) + "&typeid=" + encode(typeid)
				+ "&key=" + encode(key) + "&page=" + page;
	}

	public String AD_List(String chid) {
		return "AD_List?chid=" + encode(chid);
	}

	public String Help_List() {
		return "Help_List";
	}

	public String Ver_Android() {
		return "Ver_Android";
	}

	public String Hot_List() {
		return "Hot_List";
	}

	public String User_Login(String name, String password) {
		return "User_Login?name=" + encode(name) + "&pwd=" + encode(password);
	}

	public String Post_Add(String chid, String type, String typeid, String content) {
		// uid is read from AppShareData.userId at call time, so the user logged in at that moment
		// is the one sent.
		return "Post_Add?chid=" + encode(chid) + "&type=" + encode(type) + "&typeid=" + encode(typeid)
				+ "&uid=" + encode(AppShareData.userId) + "&content=" + encode(content);
	}
}
