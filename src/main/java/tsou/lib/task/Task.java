/*
 * A Runnable ordered by priority; subclasses do their work in doTask.
 */
package tsou.lib.task;

/**
 * 后台任务，优先级高的先运行
 */
public abstract class Task implements Runnable, Comparable<Task> {

	public static final int TASK_PRIORITY_HEIGHT = 10;

	private int mPriority;

	public Task(int priority) {
		mPriority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		// The order is reversed: with priorities 10 and 0, 0 - 10 = -10, so the priority-10 task
		// sorts first.
		return another.mPriority - mPriority;
	}
}
