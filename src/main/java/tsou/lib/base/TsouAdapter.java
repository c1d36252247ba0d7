/*
 * Base list adapter keeping items in mData; refresh appends and clear empties, each then notifying
 * the view, and position doubles as item id.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	/**
	 * Stored by setType and kept for subclasses.
	 */
	protected String mType, mTypeID;

	public TsouAdapter(Context context) {
		mContext = context;
	}

	public void setType(String type, String typeID) {
		mType = type;
		mTypeID = typeID;
	}

	/**
	 * 加入新的一页数据并刷新
	 */
	public void refresh(List<T> list) {
		// The list must not be null, since ArrayList.addAll throws on null.
		mData.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
