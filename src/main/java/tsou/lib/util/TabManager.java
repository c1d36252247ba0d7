/*
 * Keeps one shared list of tab intents and a host activity. setHost resets the list and setTabSpac
 * fills it. startTabActivity remembers the chosen index and starts that tab's intent from the
 * host.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签：每个标签一个界面，由标签页的宿主打开
 */
public class TabManager {

	private static TabManager sInstance = new TabManager();

	private List<TabSpac> mTabs = new ArrayList<TabSpac>();
	private int mCurPosition;
	private Activity mHost;

	public static TabManager instance() {
		return sInstance;
	}

	public class TabSpac {
		String mTag;
		Intent mIntent;

		public TabSpac(String tag, Intent intent) {
			mTag = tag;
			mIntent = intent;
		}
	}

	/**
	 * 宿主重新开始，清空原来的标签
	 */
	public void setHost(Activity host) {
		mHost = host;
		mTabs.clear();
		mCurPosition = 0;
	}

	public int getCurPosition() {
		return mCurPosition;
	}

	public void setTabSpac(int position, TabSpac tabSpac) {
		// Positions past the end append instead: with two tabs, position 5 lands at index 2.
		if (position < mTabs.size()) {
			mTabs.set(position, tabSpac);
		} else {
			mTabs.add(tabSpac);
		}
	}

	public void startTabActivity(int position) {
		mCurPosition = position;
		// Needs setHost first, because mHost is null until then.
		mHost.startActivity(mTabs.get(position).mIntent);
	}
}
