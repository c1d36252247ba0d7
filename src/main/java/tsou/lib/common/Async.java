/*
 * Loads bean lists from the server. Each task builds its address with ServersPort and calls load.
 * On a TaskManager background task, load fetches the JSON through Protocol and parses it with Gson
 * into a list of the chosen bean class. It sorts the outcome into SUCCESS, EMPTY, FAILED or ERROR.
 * The result is always posted to the main thread, so listeners may touch views. taskInitAD also
 * pushes successful ads into an ADLayout.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import luki.base.AppException;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/**
 * 在后台加载服务器数据，结果在主线程交给监听者
 */
public class Async {

	public enum LoadedFrom {
		NETWORK
	}

	public interface TaskStatusListener<T> {
		void onResult(ResultType type, T result, LoadedFrom from);
	}

	private Protocol mProtocol;
	/**
	 * Bound to the main looper, so results reach the UI thread whatever thread created this
	 * object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public Async(Context context) {
		mProtocol = Protocol.getInstance(context);
	}

	/**
	 * uri 为 null 时加载一级栏目
	 */
	public void taskInitChannel(String uri, TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		load(uri == null ? ServersPort.getInstance().Channel_List("0") : uri, ChannelBean.class, null, listener);
	}

	/**
	 * 栏目 chid 第 page 页的内容，每一项转成它的类型的 bean；extra 例如搜索词
	 */
	public void taskGetList(String chid, String type, String typeid, String extra, int page,
			TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// Example: IMAGE gives ImageListBean, BLOG gives BlogBean, and any other type, null
		// included, gives NewsListBean.
		Class<? extends TsouBean> clazz = NewsListBean.class;
		if (TypeConstant.IMAGE.equals(type)) {
			clazz = ImageListBean.class;
		} else if (TypeConstant.BLOG.equals(type)) {
			clazz = BlogBean.class;
		}
		load(ServersPort.getInstance().Item_List(chid, type, typeid, extra, page), clazz, type, listener);
	}

	/**
	 * 加载广告到 adLayout，然后通知 listener（可以为 null）
	 */
	public void taskInitAD(final ADLayout adLayout, String chid, final TaskStatusListener<AsyncResult<ADBean>> listener) {
		load(ServersPort.getInstance().AD_List(chid), ADBean.class, null, new TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(ResultType type, AsyncResult<ADBean> result, LoadedFrom from) {
				// The layout changes only on success, while the listener hears every outcome.
				if (type == ResultType.SUCCESS) {
					adLayout.setDataSource(result.list);
				}
				if (listener != null) {
					listener.onResult(type, result, from);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends TsouBean> void load(final String uri, final Class<? extends T> clazz, final String type,
			final TaskStatusListener<AsyncResult<T>> listener) {
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				final AsyncResult<T> result = new AsyncResult<T>();
				try {
					String json = mProtocol.getJsonData(uri);
					// getParameterized builds the List-of-clazz type at run time; the cast is
					// unchecked. A null or empty list leads to EMPTY below.
					List<T> list = (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
					if (list == null || list.isEmpty()) {
						result.type = ResultType.EMPTY;
					} else {
						for (T bean : list) {
							// A null type, as for channels and ads, keeps whatever type came in
							// the JSON.
							if (type != null) {
								bean.setType(type);
							}
						}
						result.list = list;
						result.type = ResultType.SUCCESS;
					}
				} catch (AppException e) {
					result.type = ResultType.FAILED;
					result.msg = e.getMessage();
				} catch (Exception e) {
					result.type = ResultType.ERROR;
					result.msg = e.toString();
				}
				// Posted on every path, so the listener is called once per load. It is not
				// null-checked, so taskInitChannel and taskGetList must be given a listener.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result.type, result, LoadedFrom.NETWORK);
					}
				});
			}
		});
	}
}
