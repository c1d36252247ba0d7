/*
 * String checks used before building requests and choosing list types.
 */
package tsou.lib.util;

public class HelpClass {

	/**
	 * null、空串或只有空白都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * str 等于 values 中的任何一个时为 true；str 为 null 时为 false
	 */
	public static boolean isEqual(String str, String... values) {
		for (String value : values) {
			// Calling value.equals(str) skips null entries, and a null str never matches.
			if (value != null && value.equals(str)) {
				return true;
			}
		}
		return false;
	}
}
