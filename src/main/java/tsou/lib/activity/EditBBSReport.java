/*
 * Sends the typed text to the server on a background task, with the channel id and type taken from
 * the intent, while a progress dialog shows. The server's answer decides the outcome. On success
 * the screen returns RESULT_OK and closes. Otherwise it stays open with a failure toast.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

/**
 * 意见反馈和发帖：内容提交到服务器，成功后返回 RESULT_OK，列表重新加载
 */
public class EditBBSReport extends TsouProtocolActivity {

	public static final int TASK_FEEDBACK = 1;
	public static final int TASK_BBSREPORT = 2;

	private String mChid, mType, mTypeID;
	private EditText mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_bbs_report);
		mChid = getExtra("ExtraChid");
		mType = getExtra("ExtraType");
		mTypeID = getExtra("ExtraTypeID");
		if (HelpClass.isEmpty(mTitle)) {
			// Any "Extra" value other than TASK_FEEDBACK, the default 0 included, gives the
			// posting title.
			mMainTitleView.setText(getIntent().getIntExtra("Extra", 0) == TASK_FEEDBACK ? "意见反馈" : "发帖");
		}
		mContentView = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Missing extras become "" so Post_Add never receives null.
	 */
	private String getExtra(String name) {
		String value = getIntent().getStringExtra(name);
		return value == null ? "" : value;
	}

	private void submit() {
		final String content = mContentView.getText().toString().trim();
		if (content.equals("")) {
			mToastShow.show("请输入内容");
			return;
		}
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				String answer = null;
				try {
					// On any exception answer stays null, which counts as a failure below.
					answer = mProtocol.getJsonData(mServersPort.Post_Add(mChid, mType, mTypeID, content));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 服务器回答新帖的 id，"0" 表示没有保存
				final boolean ok = !HelpClass.isEmpty(answer) && !answer.trim().equals("0");
				// The dialog, toasts and finish must run on the UI thread, and doTask runs on a
				// background task.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.onfinishDialog();
						if (ok) {
							mToastShow.show("提交成功");
							setResult(RESULT_OK);
							finish();
						} else {
							mToastShow.show("提交失败");
						}
					}
				});
			}
		});
	}
}
