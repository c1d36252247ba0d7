/*
 * Checks for a newer app version. The task fetches Ver_Android in the background and keeps the
 * first element of the returned array. Then, on the UI thread, it closes the shared progress
 * dialog and either offers a download or reports the result.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.protocol.Protocol;

public class UpdateSoft {

	/**
	 * 向服务器要最新版本，和安装的版本比较：旧了就提示下载，否则提示已是最新
	 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Ver_AndroidBean> {

		private Activity mActivity;

		public UpdateSoftware(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected Ver_AndroidBean doInBackground(Void... params) {
			try {
				String json = Protocol.getInstance(mActivity).getJsonData(ServersPort.getInstance().Ver_Android());
				Ver_AndroidBean[] beans = new Gson().fromJson(json, Ver_AndroidBean[].class);
				// A null or empty array counts as failure, like any exception below.
				return beans == null || beans.length == 0 ? null : beans[0];
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Ver_AndroidBean bean) {
			// Closes any dialog opened through Utils.onCreateDialog before showing the outcome.
			Utils.onfinishDialog();
			ToastShow toastShow = ToastShow.getInstance(mActivity);
			if (bean == null) {
				toastShow.show("检查更新失败");
			} else if (bean.getVersion() > Utils.getAppVersionName(mActivity)) {
				new AlertDialog.Builder(mActivity).setTitle("发现新版本")
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
							}
						}).setNegativeButton("以后再说", null).show();
			} else {
				toastShow.show("已是最新版本");
			}
		}
	}
}
