/*
 * Logs the user in: name and password go to the server on a background task while a dialog shows,
 * and any non-empty answer other than "0" is taken as the user id. On success the id and password
 * are stored in AppShareData and the screen closes. Before closing, it either replaces the current
 * main tab with the DATA class or starts DATA as a normal screen with a back button.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

/**
 * 登录。"Extra" 是任务，"DATA" 是登录后打开的界面；TASK_CHANGE_MAIN_TAB_BY_CLASS 时在当前标签里打开。
 */
public class LoadOrRegister extends TsouProtocolActivity {

	public static final int TASK_SPECIAL_PERSONAL = 1;
	public static final int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;

	private EditText mNameView, mPasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_or_register);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText("登录");
		}
		mNameView = (EditText) findViewById(R.id.etName);
		mPasswordView = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		final String name = mNameView.getText().toString().trim();
		// The password is sent exactly as typed; only the name is trimmed.
		final String pwd = mPasswordView.getText().toString();
		if (HelpClass.isEmpty(name) || HelpClass.isEmpty(pwd)) {
			mToastShow.show("请输入用户名和密码");
			return;
		}
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				String answer = null;
				try {
					answer = mProtocol.getJsonData(mServersPort.User_Login(name, pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed request leaves answer null, which becomes "" and is reported as a
				// failed login.
				final String uid = answer == null ? "" : answer.trim();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.onfinishDialog();
						// 服务器回答用户 id，"0" 表示用户名或密码不对
						if (uid.equals("") || uid.equals("0")) {
							mToastShow.show("登录失败，用户名或密码不正确");
						} else {
							onLogin(uid, pwd);
						}
					}
				});
			}
		});
	}

	private void onLogin(String uid, String pwd) {
		AppShareData.userId = uid;
		AppShareData.passWord = pwd;
		Class<?> data = (Class<?>) getIntent().getSerializableExtra("DATA");
		// In tab mode the current tab's spec is replaced and started again, so that tab shows DATA
		// in place of this screen.
		if (getIntent().getIntExtra("Extra", 0) == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
			TabManager tm = TabManager.instance();
			tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", new Intent(this, data)));
			tm.startTabActivity(tm.getCurPosition());
		} else if (data != null) {
			startActivity(new Intent(this, data).putExtra("ExtraHasBack", true));
		}
		// The screen closes in every success case, even when DATA is null and nothing new opens.
		finish();
	}
}
