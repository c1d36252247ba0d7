// 替身：腾讯 QQ 登录服务（外部的登录服务，不重建）。只记着会话，退出时忘掉。
package com.tencent.tauth;

import android.content.Context;

/**
 * Keeps only an open ID, which logout sets to null.
 */
public class Tencent {

	private String openId;

	public Tencent() {
	}

	public void logout(Context context) {
		openId = null;
	}
}
