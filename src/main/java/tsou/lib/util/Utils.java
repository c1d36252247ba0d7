/*
 * Network check, one shared progress dialog and the installed version code; onCreateDialog and
 * onfinishDialog always work on the same static field.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	private static ProgressDialog sDialog;

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 显示进度框，同一时间只有一个
	 */
	public static void onCreateDialog(Context context) {
		onfinishDialog();
		sDialog = ProgressDialog.show(context, null, "正在加载...");
	}

	public static void onfinishDialog() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// Cleared even when the dialog is already hidden, so the next onfinishDialog does nothing.
		sDialog = null;
	}

	/**
	 * 安装的版本号（versionCode），取不到时为 0
	 */
	public static int getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0, any server version above 0 counts as newer in UpdateSoft.
			return 0;
		}
	}
}
