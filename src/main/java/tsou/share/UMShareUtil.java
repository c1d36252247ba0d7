/*
 * Holds the host activity and a WeChat id, and passes the text alone to the share service.
 */
package tsou.share;

import android.app.Activity;

import com.umeng.api.sns.UMSnsService;

/**
 * 分享：把文字交给友盟的分享服务
 */
public class UMShareUtil {

	private Activity mActivity;
	// 微信的 appid，分享到微信时用
	private String mAppWxId;

	public UMShareUtil(Activity activity, String appWxId) {
		mActivity = activity;
		mAppWxId = appWxId;
	}

	public void share(String text) {
		UMSnsService.share(mActivity, text, null);
	}
}
