// 替身：友盟分享服务（外部的分享服务，不重建）。把文字交给系统的分享选择框。
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;

/**
 * Sends one text/plain ACTION_SEND intent, and Html.fromHtml also turns entities such as &amp;
 * back into characters.
 */
public class UMSnsService {

	/**
	 * 文字可以带 HTML，去掉标签后分享；图片不分享
	 */
	public static void share(Activity activity, String text, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text).toString());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
