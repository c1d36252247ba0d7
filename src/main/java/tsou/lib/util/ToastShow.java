/*
 * Shows short toasts through one shared instance; each getInstance call replaces the stored
 * context with its application context.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {

	private static ToastShow sInstance = new ToastShow();
	private Context mContext;

	public static ToastShow getInstance(Context context) {
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	/**
	 * 网络不可用
	 */
	public void show() {
		show("网络不可用，请检查网络设置");
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
