/*
 * Collects four company fields for a VIP upgrade request and submits them to the server. onCreate
 * reads the launching intent's extras, then initView binds the inputs and wires the submit
 * control. A click runs checkInformation, then a network check, then shows a progress dialog and
 * starts UserAsync with the query string from getAuditParams. UserAsync makes the request off the
 * UI thread, and onPostExecute closes the dialog and shows a success or failure toast.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;

/**
 * 申请VIP
 */
public class UserVipActivity extends TsouProtocolActivity {

	/**
	 * Input fields for, in order, the company ID, user ID, company scale and registered capital;
	 * each is read as text and URL-encoded on submit.
	 */
	private EditText qiyeid, yonghuid, gongsiguimo, zhucezijin;
	private String uid, cid;
	private TextView tijiaoshenqing;
	/**
	 * Passed to setViewsEnabled during setup; with true, every input starts enabled and focusable.
	 */
	private boolean edit = true;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 视图设置
		setContentView(R.layout.uservip);
		// Intent extras are read before initView so the values are in place once the views are
		// bound.
		setDataList();
		initView();
	}

	@Override
	public void initGeneral() {
		super.initGeneral();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 按钮初始化
	 */
	private void initView() {
		qiyeid = (EditText) findViewById(R.id.qiyeid);
		yonghuid = (EditText) findViewById(R.id.yonghuid);
		zhucezijin = (EditText) findViewById(R.id.zhucezijin);
		gongsiguimo = (EditText) findViewById(R.id.gongsiguimo);
		tijiaoshenqing = (TextView) findViewById(R.id.tijiaoshenqing);

		
		// The right-hand title view is hidden, so its text is never shown.
		mMainRightView.setVisibility(View.GONE);

		mMainRightView.setText("免责声明");

		tijiaoshenqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInformation()) {// 检查
					if (Utils.isConnect(mContext)) {
						// 请求数据
						try {
							Utils.onCreateDialog(mContext);
							// The built query string is the single argument, read as params[0] in
							// doInBackground.
							new UserAsync()
									.execute(getAuditParams().toString()
											);
							Message m = new Message();
							mHandler.sendMessage(m);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {// 没网络连接
						// mToastShow is shown when Utils.isConnect reports no connection, and no
						// request is started.
						mToastShow.show();
					}

				}
			}
		});
		setViewsEnabled(edit);
		mMainTitleView.setText("申请");
	}

	/**
	 * 获取数据信息
	 */
	private void setDataList() {
		Intent intent = getIntent();
		// The "ExtraChid" extra goes into uid and the "DATA" extra into cid; either is null when
		// the caller omits it.
		uid = intent.getStringExtra("ExtraChid");
		cid = intent.getStringExtra("DATA");
	}

	/**
	 * Each field is URL-encoded as UTF-8, so a space becomes "+". For inputs 12, 34, 100 and 50
	 * the result is "?cid=12&uid=34&regcaptial=100&scale=50". The encoding exception is declared,
	 * so the caller must catch it.
	 */
	private StringBuffer getAuditParams() throws Exception {
		StringBuffer param = new StringBuffer();
		param.append("?cid=");// 标识
		param.append(URLEncoder.encode(qiyeid.getText().toString(), "utf-8"));

		param.append("&uid=");
		param.append(URLEncoder.encode(yonghuid.getText().toString(), "utf-8"));
		param.append("&regcaptial=");
		param.append(URLEncoder.encode(zhucezijin.getText().toString(), "utf-8"));
		param.append("&scale=");
		param.append(URLEncoder.encode(gongsiguimo.getText().toString(), "utf-8"));
		return param;
	}

	/**
	 * 设置按钮状态
	 */
	private void setViewsEnabled(boolean enabled) {
		qiyeid.setEnabled(enabled);
		qiyeid.setFocusable(enabled);
		yonghuid.setEnabled(enabled);
		yonghuid.setFocusable(enabled);
		zhucezijin.setEnabled(enabled);
		zhucezijin.setFocusable(enabled);
		gongsiguimo.setEnabled(enabled);
		gongsiguimo.setFocusable(enabled);
		qiyeid.setBackgroundResource(R.drawable.img_bbs_head);
		yonghuid.setBackgroundResource(R.drawable.img_bbs_head);
		zhucezijin.setBackgroundResource(R.drawable.img_bbs_head);
		gongsiguimo.setBackgroundResource(R.drawable.img_bbs_head);
	}

	/**
	 * 检验数据是否完整
	 * 
	 */
	private boolean checkInformation() {
		// Fields are checked in screen order, and only the first empty one gets focus and an error
		// message. Text that is only whitespace counts as empty because of trim().
		boolean isOk = true;
		if (qiyeid.getText().toString().trim().equals("")) {
			isOk = false;
			qiyeid.requestFocus();
			qiyeid.setFocusable(true);
			qiyeid.setError("企业ID不能为空");
		} else if (yonghuid.getText().toString().trim().equals("")) {
			isOk = false;
			yonghuid.requestFocus();
			yonghuid.setFocusable(true);
			yonghuid.setError("用户ID不能为空");
		} else if (zhucezijin.getText().toString().trim().equals("")) {
			isOk = false;
			zhucezijin.requestFocus();
			zhucezijin.setFocusable(true);
			zhucezijin.setError("注册资金不能为空");
		} else if (gongsiguimo.getText().toString().trim().equals("")) {
			isOk = false;
			gongsiguimo.requestFocus();
			gongsiguimo.setFocusable(true);
			gongsiguimo.setError("公司规模不能为空");
		}

		return isOk;
	}

	class UserAsync extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			Utils.onfinishDialog();
			ToastShow toastShow = ToastShow.getInstance(mContext);
			if (result == 1) {// 申请提交成功
				toastShow.show("升级VIP成功,等待审核");
			} else {
				toastShow.show("升级VIP失败");
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(String... params) {
			// The result is 1 when the server returns any text other than empty or "0". It is -1
			// for a null reply, an empty reply, a "0" reply or an AppException.
			Integer flag = 0;
			try {
				// The request path is the fixed action name followed directly by the query string,
				// which begins with "?".
				String str = Protocol.getInstance(mContext).getJsonData(
						"UserLevelAudit_Audit" + params[0]);
				if (str != null) {
					if (str.isEmpty() || str.equals("0")) {
						flag = -1;
					} else {
						flag = 1;
					}
				} else {
					flag = -1;
				}
			} catch (AppException e) {
				e.printStackTrace();
				flag = -1;
			}
			return flag;
		}

	}

}
