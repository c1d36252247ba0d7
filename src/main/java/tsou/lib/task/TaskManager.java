/*
 * Runs Tasks on one shared pool of three threads; extra tasks wait in a queue ordered by
 * Task.compareTo.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

	private static TaskManager sInstance = new TaskManager();

	private ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static TaskManager getInstance() {
		return sInstance;
	}

	/**
	 * 在后台线程运行任务
	 */
	public void submit(Task task) {
		// execute keeps the Task itself in the queue, whereas submit would wrap it in a FutureTask
		// that is not Comparable.
		mExecutor.execute(task);
	}
}
