/*
 * Checked exception with a message and cause; Async reports it as a FAILED load.
 */
package luki.base;

/**
 * 网络请求失败
 */
public class AppException extends Exception {

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
