/*
 * Channel fields read from JSON, with getters only; son stays null when the JSON lacks it, since
 * Gson leaves missing fields unset.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * 栏目。son 是它的子栏目。
 */
public class ChannelBean extends TsouBean {

	private String chid;
	private String chid1;
	private String chstep;
	private String typeid;
	private List<ChannelBean> son;

	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getChstep() {
		return chstep;
	}

	public String getTypeid() {
		return typeid;
	}

	public List<ChannelBean> getSon() {
		return son;
	}
}
