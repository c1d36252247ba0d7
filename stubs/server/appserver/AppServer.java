// Stand-in for the app's own server, which can't be had (代替应用自己的服务器): a small HTTP server on 127.0.0.1,
// answering from the data in stubs/server/data/ and keeping what is posted in memory.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads channels, items and site data once in start, then one handler serves every request. The
 * path picks the action, absent query parameters read as empty strings, and the reply is JSON,
 * HTML or plain text. The reply is 404 whenever no body was produced, including for unknown paths.
 */
public class AppServer implements HttpHandler {

	private static final String DATA = "stubs/server/data/", UPLOAD = "stubs/server/upload/";
	private static final Type LIST = new TypeToken<List<Map<String, String>>>() {}.getType();

	private HttpServer server;
	private Gson gson = new Gson();
	private List<Map<String, String>> channels, items, help, users;
	private List<Map<String, String>> feedback = new ArrayList<Map<String, String>>(), vips = new ArrayList<Map<String, String>>();
	private Map<String, List<Map<String, String>>> ads;
	private Map<String, Integer> hot;
	private List<String> enterprises;
	private JsonObject version;
	private int nextId;

	public static AppServer start(int port) throws IOException {
		AppServer s = new AppServer();
		s.load();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("app server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base());
	}

	private String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
	}

	private void load() throws IOException {
		channels = gson.fromJson(read("channels.json"), LIST);
		items = gson.fromJson(read("items.json"), LIST);
		for (Map<String, String> it : items) {
			it.put("iid", it.get("id"));
			// channels must already be loaded, since each item copies its type from its channel
			// and its iid from its id; nextId ends one above the largest id.
			it.put("type", channel(it.get("chid")).get("type"));
			nextId = Math.max(nextId, Integer.parseInt(it.get("id")) + 1);
		}
		JsonObject site = gson.fromJson(read("site.json"), JsonObject.class);
		ads = gson.fromJson(site.get("ads"), new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
		help = gson.fromJson(site.get("help"), LIST);
		users = gson.fromJson(site.get("users"), LIST);
		enterprises = gson.fromJson(site.get("enterprises"), new TypeToken<List<String>>() {}.getType());
		hot = gson.fromJson(site.get("hot"), new TypeToken<Map<String, Integer>>() {}.getType());
		version = site.getAsJsonObject("version");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> q = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return containsKey(key) ? super.get(key) : "";
			}
		};
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		if (path.startsWith("upload/")) {
			Path file = Paths.get(UPLOAD, path.substring(7));
			if (path.indexOf('/', 7) < 0 && Files.isRegularFile(file)) {
				send(ex, "image/png", Files.readAllBytes(file));
			} else {
				send(ex, null, null);
			}
			return;
		}
		String json = null, text = null, html = null;
		Map<String, String> m;
		switch (path) {
		case "Channel_List":
			json = gson.toJson(sons(q.get("chid")));
			break;
		case "Item_List":
			json = itemList(q);
			break;
		case "AD_List":
			json = gson.toJson(ads.containsKey(q.get("chid")) ? ads.get(q.get("chid")) : Collections.emptyList());
			break;
		case "Help_List":
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> h : help) {
				list.add(map("id", h.get("id"), "title", h.get("title")));
			}
			json = gson.toJson(list);
			break;
		case "Help_Page":
			m = find(help, "id", q.get("id"));
			html = m == null ? null : page(m.get("title"), m.get("text"));
			break;
		case "News_Content":
			m = find(items, "id", q.get("id"));
			html = m == null ? null : page(m.get("title"), m.get("str"));
			break;
		case "Ver_Android":
			JsonObject v = version.deepCopy();
			v.addProperty("url", base() + v.get("url").getAsString());
			json = "[" + v + "]";
			break;
		case "Hot_List":
			List<Map.Entry<String, Integer>> words = new ArrayList<Map.Entry<String, Integer>>(hot.entrySet());
			Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
				@Override
				public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
					return b.getValue() - a.getValue();
				}
			});
			List<Map<String, String>> hots = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, Integer> w : words) {
				hots.add(map("str", w.getKey(), "click", "" + w.getValue()));
			}
			json = gson.toJson(hots);
			break;
		case "User_Login":
			m = find(users, "name", q.get("name"));
			// Answers the user id when the name and password match, otherwise "0".
			text = m != null && m.get("pwd").equals(q.get("pwd")) ? m.get("id") : "0";
			break;
		case "Post_Add":
			text = post(q);
			break;
		case "UserLevelAudit_Audit":
			text = "0";
			if (enterprises.contains(q.get("cid")) && find(users, "id", q.get("uid")) != null
					&& !q.get("regcaptial").isEmpty() && !q.get("scale").isEmpty()) {
				vips.add(map("cid", q.get("cid"), "uid", q.get("uid"), "regcaptial", q.get("regcaptial"), "scale", q.get("scale")));
				text = "" + vips.size();
			}
			break;
		}
		if (json != null) {
			send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} else if (html != null) {
			send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, "text/plain; charset=utf-8", text == null ? null : text.getBytes(StandardCharsets.UTF_8));
		}
	}

	// body 为 null 时回答 404
	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		int code = body == null ? 404 : 200;
		if (body == null) {
			body = "not found".getBytes();
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (m.get(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	private Map<String, String> channel(String chid) {
		return find(channels, "chid", chid);
	}

	private static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + escape(title) + "</h3><p>" + escape(text)
				+ "</p></body></html>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}

	// parent 的子栏目；chid1 是一级祖先，chstep 是层数，都从栏目树算出
	private List<Map<String, Object>> sons(String parent) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : channels) {
			if (c.get("parent").equals(parent)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(c);
				m.remove("parent");
				String top = c.get("chid");
				int step = 1;
				// Walks up the parents: for channel 3 under 2 under top-level 1, chid1 becomes 1
				// and chstep becomes 3.
				for (Map<String, String> p = channel(c.get("parent")); p != null; p = channel(p.get("parent"))) {
					top = p.get("chid");
					step++;
				}
				m.put("chid1", top);
				m.put("chstep", "" + step);
				m.put("son", sons(c.get("chid")));
				list.add(m);
			}
		}
		return list;
	}

	// 有 chid 时是这个栏目的内容，否则是这个类型的（搜索时是全部的）；有 key 时只要标题或内容含 key 的，并给热词加一
	private String itemList(Map<String, String> q) {
		String chid = q.get("chid"), type = q.get("type"), key = q.get("key");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> it : items) {
			if ((chid.isEmpty() ? type.isEmpty() || !key.isEmpty() || type.equals(it.get("type")) : chid.equals(it.get("chid")))
					&& (key.isEmpty() || it.get("title").contains(key) || it.get("str").contains(key))) {
				list.add(it);
			}
		}
		if (!key.isEmpty()) {
			hot.put(key, hot.containsKey(key) ? hot.get(key) + 1 : 1);
		}
		// 新的在前
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				int c = b.get("regtime").compareTo(a.get("regtime"));
				return c != 0 ? c : Integer.parseInt(b.get("id")) - Integer.parseInt(a.get("id"));
			}
		});
		// page is 1-based with 10 per page: page 3 of 25 items gives entries 20 to 24, and a page
		// past the end gives an empty list.
		int from = Math.min((Integer.parseInt(q.get("page")) - 1) * 10, list.size());
		return gson.toJson(list.subList(from, Math.min(from + 10, list.size())));
	}

	// chid 为空是意见反馈；内容为空回答 "0"
	private String post(Map<String, String> q) {
		String content = q.get("content"), chid = q.get("chid");
		if (content.isEmpty()) {
			return "0";
		}
		// Ids come from the counter shared by items and feedback, so a new post never reuses a
		// loaded or earlier id.
		String id = "" + nextId++;
		Map<String, String> c = channel(chid);
		(chid.isEmpty() ? feedback : items).add(map("id", id, "iid", id, "chid", chid, "title", content, "logo", "",
				"type", c == null ? q.get("type") : c.get("type"), "str", content, "click", "0",
				"regtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "uid", q.get("uid")));
		return id;
	}
}
