/*
 * Async fills list and type, and sets msg when a load fails.
 */
package tsou.lib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次加载的结果；加载失败时也有结果，type 说明原因
 */
public class AsyncResult<T> {

	public enum ResultType {
		SUCCESS, EMPTY, FAILED, ERROR
	}

	public List<T> list = new ArrayList<T>();
	public T t;
	public String msg;
	public ResultType type;
}
