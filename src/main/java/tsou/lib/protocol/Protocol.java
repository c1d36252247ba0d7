/*
 * Fetches server text over HTTP. One shared instance joins NetworkConstant's base URL with a path
 * from ServersPort, reads the whole body and returns it as a UTF-8 string. Any failure is turned
 * into AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;
import tsou.lib.config.NetworkConstant;

public class Protocol {

	private static Protocol sInstance = new Protocol();

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static Protocol getInstance(Context context) {
		return sInstance;
	}

	/**
	 * GET 服务器地址加上 uri（接口名和参数），返回内容
	 */
	public String getJsonData(String uri) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NetworkConstant.sPortServe() + uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 ends the call with AppException before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new AppException("HTTP " + conn.getResponseCode() + " " + uri, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new AppException(uri, e);
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
