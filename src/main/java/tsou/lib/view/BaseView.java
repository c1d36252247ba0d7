/*
 * Base for home and list views. The constructor makes an Async loader, and if the host activity
 * has main_right_btn and the subclass is a click listener, it wires that button to the subclass.
 * Data and layout can arrive in either order: setDataSource stores the result, getView builds the
 * layout once with initView, and whichever comes second calls onDataAttached. Results of
 * activities started through startActivityForResult come back through a static map with one entry
 * per host, which the host forwards with onHostActivityResult.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 所有自定义页面的基类：第一次 getView 时建界面，数据到了交给 onDataAttached
 */
public abstract class BaseView extends FrameLayout {

	// 每个宿主界面正在等结果的视图
	private static final Map<Activity, BaseView> sWaiting = new HashMap<Activity, BaseView>();

	protected Context mContext;
	protected View mContainer;
	protected Async mCommonAsyncTask;
	// 宿主标题栏右边的按钮，没有时为 null
	protected TextView mMainRightView;
	protected Intent mIntent;

	private AsyncResult<? extends TsouBean> mResult;
	private boolean mBuilt;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mCommonAsyncTask = new Async(context);
		if (context instanceof Activity) {
			mMainRightView = (TextView) ((Activity) context).findViewById(R.id.main_right_btn);
			if (mMainRightView != null && this instanceof View.OnClickListener) {
				mMainRightView.setOnClickListener((View.OnClickListener) this);
			}
		}
	}

	public BaseView(Context context, Intent intent) {
		this(context);
		mIntent = intent;
	}

	/**
	 * 填充布局并加到本视图里
	 */
	protected View inflate(int resId, ViewGroup root) {
		// The root is used only for layout params, then the view is added to this view, so a
		// non-null root still gets no child.
		View view = LayoutInflater.from(mContext).inflate(resId, root == null ? this : root, false);
		addView(view);
		return view;
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	/**
	 * 界面已建好时立即显示数据，否则等 getView
	 */
	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		mResult = result;
		// Errors here are printed and dropped, while getView rethrows them as RuntimeException.
		if (mBuilt) {
			try {
				onDataAttached(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public View getView() {
		if (!mBuilt) {
			// Set first, so a getView call during initView returns without building again.
			mBuilt = true;
			initView();
			if (mResult != null) {
				try {
					onDataAttached(mResult);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public static <T extends TsouBean> List<T> sArray(List<? extends TsouBean> list) {
		// Unchecked: elements are copied into a new ArrayList without checking that they are T.
		return new ArrayList<T>((List<T>) list);
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		// Requires an Activity context; the cast fails otherwise.
		Activity host = (Activity) mContext;
		// One waiting view per host: a second call before the result arrives replaces the first.
		sWaiting.put(host, this);
		host.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 宿主的 onActivityResult 调用：结果交给这个宿主里等结果的视图
	 */
	public static void onHostActivityResult(Activity host, int requestCode, int resultCode, Intent data) {
		// remove delivers each result once and frees the entry.
		BaseView view = sWaiting.remove(host);
		if (view != null) {
			view.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 打开一项：栏目打开它的列表，其他打开内容页
	 */
	protected void openBean(TsouBean bean) {
		Skip skip = new Skip(mContext);
		if (bean instanceof ChannelBean) {
			skip.skipToListActivity((ChannelBean) bean);
		} else {
			// Beans that are not channels open with an empty type id.
			skip.skipToContentActivity(bean.getType(), "", bean);
		}
	}

	/**
	 * 图片加标题的一格，点一下打开它；logoHeight 为 0 时图片占满剩下的高度
	 */
	protected View createItemView(final TsouBean bean, int logoHeight) {
		View view = View.inflate(mContext, R.layout.grid_item, null);
		XImageView logo = (XImageView) view.findViewById(R.id.logo);
		// Height 0 with weight 1 fills the rest of the cell; a fixed height uses weight 0.
		logo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, logoHeight, logoHeight == 0 ? 1 : 0));
		logo.setImageURL(bean.getLogo(), true);
		((TextView) view.findViewById(R.id.title)).setText(bean.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBean(bean);
			}
		});
		return view;
	}
}
