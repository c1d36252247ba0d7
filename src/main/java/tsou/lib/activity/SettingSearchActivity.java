/*
 * Offers a search box and a list of hot search words fetched in the background. A typed word or a
 * tapped hot word opens TsouListActivity as a news list titled with that word. Hot words are
 * parsed by Gson into NewsListBean items and handed to the adapter on the UI thread.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.GrabbleHoodAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;

/**
 * 搜索：输入搜索词，或者点热门搜索词，打开搜到的内容列表
 */
public class SettingSearchActivity extends TsouProtocolActivity {

	private EditText mSearchView;
	private GrabbleHoodAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_search);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText("搜索");
		}
		mSearchView = (EditText) findViewById(R.id.etSearch);
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mSearchView.getText().toString().trim());
			}
		});
		ListView listView = (ListView) findViewById(R.id.lvHot);
		mAdapter = new GrabbleHoodAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A hot word's text is its str field, checked for emptiness in search just like
				// typed input.
				search(mAdapter.getItem(position).getStr());
			}
		});
		loadHotWords();
	}

	/**
	 * 热门搜索词，按搜索次数排好
	 */
	private void loadHotWords() {
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				try {
					String json = mProtocol.getJsonData(mServersPort.Hot_List());
					final List<NewsListBean> list = new Gson().fromJson(json,
							new TypeToken<List<NewsListBean>>() {}.getType());
					// Gson returns null for empty input, and then the list is left as it was; any
					// exception is only logged.
					if (list != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.refresh(list);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void search(String word) {
		// Typed input is trimmed before this check, so spaces alone count as empty.
		if (HelpClass.isEmpty(word)) {
			mToastShow.show("请输入搜索内容");
			return;
		}
		// TsouListView 把 Extra 当作搜索词
		startActivity(new Intent(this, TsouListActivity.class)
				.putExtra("ExtraType", TypeConstant.NEWS)
				.putExtra("ExtraTitle", word)
				.putExtra("Extra", word));
	}
}
