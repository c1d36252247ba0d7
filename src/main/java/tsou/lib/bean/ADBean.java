/*
 * Ad item with only the shared bean fields; Async passes lists of them to ADLayout.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ADBean extends TsouBean {
}
