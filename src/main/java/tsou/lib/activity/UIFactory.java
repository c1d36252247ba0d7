/*
 * Builds a home screen by appending one child view per configured section to a vertical
 * LinearLayout, in the order given by TsouConfig.HOME_DEFINED_TYPE. initView walks that order,
 * adjusts shared index ranges for some app ids when the channel list is short, and passes each
 * section to type, which picks a type* builder and adds its view to mContainer. Builders slice
 * AppShareData.channelList using start and end indexes kept in static TsouConfig fields, and
 * several read or overwrite those fields, so what was set just before each call matters.
 * Recommendation and ad sections return their view at once and fill it later from Async callbacks.
 * createView needs the container constructor, because only that constructor sets mContainer.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.Gallery3DAdapter;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.common.Async.TaskStatusListener;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.lib.view.GalleryFlow;
import tsou.lib.view.MenuView;
import tsou.lib.view.MetroView;
import tsou.lib.view.PagerView;
import tsou.lib.view.TsouListView;
import tsou.lib.util.HelpClass;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class UIFactory {

    /**
     * Parent that receives every section view; set only by the LinearLayout constructor.
     */
    private LinearLayout mContainer;
    private Context mContext;

    /**
     * Holds the list that AppShareData.channelList refers to when the factory is created; if the
     * shared field is later reassigned, this field keeps the old list.
     */
    private List<ChannelBean> mChannelList = AppShareData.channelList;

    /**
     * One Async instance, built from the same context, serves every network load started by the
     * builders.
     */
    private Async mCommonAsyncTask;

    /**
     * Leaves mContainer unset, so only the builders that return a View can be used with this
     * constructor.
     */
    public UIFactory(Context context) {
        mContext = context;
        mCommonAsyncTask = new Async(mContext);
    }

    public UIFactory(LinearLayout container) {
        mContainer = container;
        // App id "1616" keeps 120 pixels of bottom padding below the last section; every other id
        // clears the padding.
        if (HelpClass.isEqual(TsouConfig.APP_CID, "1616")) {
            mContainer.setPadding(0, 0, 0, 120);
        } else {
            mContainer.setPadding(0, 0, 0, 0);
        }
        mContext = container.getContext();
        mCommonAsyncTask = new Async(mContext);
    }

    public void createView() {
        initView();
    }

    private void initView() {
        // The per-app overrides sit inside the loop, so they are reapplied before every section
        // and reset any range that an earlier section clamped.
        for (int i = 0; i < TsouConfig.HOME_DEFINED_TYPE.length; i++) {

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1642")) {
                if (mChannelList.size() < 14) {
                    TsouConfig.GRID_DATA_START = 0;
                    TsouConfig.GRID_DATA_END = 3;
                }
            }

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1620")) {
                //如果栏目没达到12个，那就按目录来
                if (mChannelList.size() < 12) {
                    TsouConfig.GRID_DATA_START = 0;
                    TsouConfig.GRID_DATA_END = 7;
                    TsouConfig.METRO_DATA_START = 7;
                    TsouConfig.METRO_DATA_END = 11;
                }
            }

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1646")) {

                if (mChannelList.size() < 13) {
                    // Replaces the two multi-grid ranges, so the first grid takes channels 5 to 7
                    // and the second takes 8 to 11, before end clamping.
                    TsouConfig.MULTI_GRID_START = new int[]{5, 8};
                    TsouConfig.MULTI_GRID_END = new int[]{8, 12};
                }
            }

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1722")) {
                //如果栏目没达到8个，那就按目录来
                if (mChannelList.size() < 8) {
                    TsouConfig.GRID_DATA_START = 0;
                    TsouConfig.GRID_DATA_END = 7;
                }
            }

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1733")) {
                if (mChannelList.size() < 9) {
                    TsouConfig.GRID_DATA_START = 0;
                    TsouConfig.GRID_DATA_END = 2;
                    TsouConfig.METRO_DATA_START = 2;
                    TsouConfig.METRO_DATA_END = 8;
                }
            }

            if (HelpClass.isEqual(TsouConfig.APP_CID, "1659")) {
                //如果栏目没达到12个，那就按目录来
                if (mChannelList.size() < 12) {
                    TsouConfig.GRID_DATA_START = 0;
                    TsouConfig.GRID_DATA_END = 7;
                    TsouConfig.METRO_DATA_START = 7;
                    TsouConfig.METRO_DATA_END = 11;
                }
            }

            // When the section is GRID and MULTI_GRID is set, one grid is built for each entry of
            // MULTI_GRID_COLUMN. typeGrid reads only the single-grid fields, so entry j of each
            // MULTI_GRID_* array is copied into them first. The width, height, start and end
            // arrays must hold at least as many entries as MULTI_GRID_COLUMN.
            if (HomePart.GRID == TsouConfig.HOME_DEFINED_TYPE[i] && TsouConfig.MULTI_GRID) {
                int size = TsouConfig.MULTI_GRID_COLUMN.length;
                for (int j = 0; j < size; j++) {
                    // Read back in typeGrid through adapter.setPos, so the adapter knows which of
                    // the grids it serves.
                    AppShareData.currentGridPos = j;
                    TsouConfig.GRID_COLUMN = TsouConfig.MULTI_GRID_COLUMN[j];
                    TsouConfig.GRID_WIDTH = TsouConfig.MULTI_GRID_WIDTH[j];
                    TsouConfig.GRID_HEIGHT = TsouConfig.MULTI_GRID_HEIGHT[j];
                    TsouConfig.GRID_DATA_START = TsouConfig.MULTI_GRID_START[j];
                    TsouConfig.GRID_DATA_END = TsouConfig.MULTI_GRID_END[j];
                    // Optional per-grid arrays may be null or shorter than the column array. A
                    // missing entry becomes the sentinel -1 or Integer.MIN_VALUE, which typeGrid
                    // treats as keeping the layout's own value.
                    if (TsouRescourse.drawable.GRID_VIEW_BG_ARRAY != null
                            && TsouRescourse.drawable.GRID_VIEW_BG_ARRAY.length > j) {
                        TsouRescourse.drawable.GRID_VIEW_BG = TsouRescourse.drawable.GRID_VIEW_BG_ARRAY[j];
                    } else {
                        TsouRescourse.drawable.GRID_VIEW_BG = -1;
                    }


                    if (TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY != null
                            && TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY.length > j) {
                        TsouConfig.GRID_HORIZONTAL_SPACING_TEMP = TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY[j];
                    } else {
                        TsouConfig.GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
                    }
                    if (TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY != null
                            && TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY.length > j) {
                        TsouConfig.GRID_VERTICAL_SPACING_TEMP = TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY[j];
                    } else {
                        TsouConfig.GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;
                    }

                    if (TsouConfig.MULTI_GRID_HAS_HEADER_TITLE != null && TsouConfig.MULTI_GRID_HAS_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HAS_HEADER_TITLE = TsouConfig.MULTI_GRID_HAS_HEADER_TITLE[j];
                    } else {
                        TsouConfig.GRID_HAS_HEADER_TITLE = false;
                    }

                    // A null title makes typeGrid fall back to the title of the channel at
                    // GRID_DATA_START. Resetting it here keeps one grid's title from carrying into
                    // the next.
                    if (TsouConfig.MULTI_GRID_HEADER_TITLE != null && TsouConfig.MULTI_GRID_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HEADER_TITLE = TsouConfig.MULTI_GRID_HEADER_TITLE[j];
                    } else {
                        TsouConfig.GRID_HEADER_TITLE = null;
                    }
                    type(TsouConfig.HOME_DEFINED_TYPE[i]);
                }

            } else {
                type(TsouConfig.HOME_DEFINED_TYPE[i]);
            }
        }
    }

    /**
     * Each call adds exactly one child. A builder that throws is replaced by black centred text
     * naming the failed part, and a null result, such as typeRecommendSingle with no usable
     * position, is replaced by text naming the unbuilt part.
     */
    private void type(final HomePart homePart) {
        View child = null;
        try {
            // HORIZONTAL, PAGER and GALLERY3D use the full channel list; GRID and METRO replace it
            // with a slice.
            List<ChannelBean> list = mChannelList;
            switch (homePart) {
                case MENU:
                    child = typeMenu();
                    break;

                case LIST:
                    child = typeList();
                    break;

                case HORIZONTAL:
                    child = typeHorizontal(list);
                    break;

                case PAGER:
                    child = typePager(list);
                    break;

                case GRID:
                    // An end of -1, or one past the last index, becomes the list size, which is an
                    // exclusive end for subList. Example: with 10 channels, an end of 15 becomes
                    // 10.
                    if (TsouConfig.GRID_DATA_END == -1 || TsouConfig.GRID_DATA_END > mChannelList.size() - 1) {
                        TsouConfig.GRID_DATA_END = mChannelList.size();
                    }

                    // Equal start and end selects the sub-channels of that one channel instead of
                    // a slice. Example: start = end = 2 shows the sons of channel 2.
                    if (TsouConfig.GRID_DATA_END == TsouConfig.GRID_DATA_START) {
                        list = AppShareData.channelList.get(TsouConfig.GRID_DATA_START).getSon();
                    } else {
                        // subList returns a view backed by the shared channel list, not a copy.
                        list = AppShareData.channelList.subList(TsouConfig.GRID_DATA_START, TsouConfig.GRID_DATA_END);
                    }
                    child = typeGrid(list);
                    break;

                case METRO:
                    // Same clamping as GRID, but a metro section has no fallback to sub-channels
                    // when start equals end.
                    if (TsouConfig.METRO_DATA_END == -1 || TsouConfig.METRO_DATA_END > mChannelList.size() - 1) {
                        TsouConfig.METRO_DATA_END = mChannelList.size();
                    }

                    list = AppShareData.channelList.subList(TsouConfig.METRO_DATA_START, TsouConfig.METRO_DATA_END);
                    child = typeMetro(list);
                    break;

                case LINE:
                    child = typeLine();
                    break;

                case GALLERY3D:
                    child = typeGallery3D(list);
                    break;

                case AD:
                    child = typeAD();
                    break;

                case MULTI_RECOMMEND:
                    child = typeRecommendList();
                    break;

                case SINGLE_RECOMMEND:
                    child = typeRecommendSingle();
                    break;

                case OTHER:
                    child = typeOther();
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            child = new TextView(mContext) {
                {
                    setText("对不起，加载组件" + homePart.toString() + "出错！");
                    setTextColor(Color.BLACK);
                    setGravity(Gravity.CENTER);
                }
            };
        }
        if (child == null) {
            child = new TextView(mContext) {
                {
                    setText("还未实现！！！" + homePart.toString());
                    setTextColor(Color.BLACK);
                    setGravity(Gravity.CENTER);
                }
            };
        }
        mContainer.addView(child);
    }

    /**
     * Shows a horizontally scrolling row of square images, one per channel. Each image is tagged
     * with its ChannelBean so the click handler can open that channel's list.
     */
    private View typeHorizontal(List<ChannelBean> list) {
        HorizontalScrollView view = new HorizontalScrollView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        // The screen width, minus two margins for each gap between items, is split evenly. For
        // example, a width of 720, 4 items and a margin of 5 give (720 - 3*2*5)/4 = 172, with
        // integer division dropping the remainder. Each image is as high as it is wide.
        params.width = (StaticConstant.sWidth - (TsouConfig.HORIZONTAL_NUM - 1) * 2 * (TsouConfig.HORIZONTAL_MARGIN)) / TsouConfig.HORIZONTAL_NUM;
        params.height = params.width;

        // This resource margin is applied around each image, separate from the HORIZONTAL_MARGIN
        // used in the width formula above.
        int margin = (int) mContext.getResources().getDimension(R.dimen.horizontal_margin_left);

        // All images share this one params object, so every image gets the same size and margins.
        params.setMargins(margin, margin, margin, margin);

        LinearLayout layout = new LinearLayout(mContext);

        for (int i = 0; i < list.size(); i++) {
            XImageView iv = new XImageView(mContext);
            iv.setLayoutParams(params);
            layout.addView(iv);
            iv.setTag(list.get(i));
            iv.setImageURL(list.get(i).getLogo(), true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Skip skip = new Skip(mContext);
                    skip.skipToListActivity((ChannelBean) v.getTag());
                }
            });
        }
        view.addView(layout);
        return view;
    }

    /**
     * Converts the channels with BaseView.sArray and hands them to a PagerView synchronously; no
     * network load starts here.
     */
    public View typePager(List<ChannelBean> list) {
        BaseView view = new PagerView(mContext);
        AsyncResult<? extends TsouBean> result = new AsyncResult<>();
        result.list = BaseView.sArray(list);
        view.setDataSource(result);
        return view.getView();
    }

    public View typeGallery3D(List<ChannelBean> list) {
        final GalleryFlow gf = new GalleryFlow(mContext);

        // The gallery is four fifths of the screen width tall. Example: 720 * 4 / 5 = 576.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StaticConstant.sWidth * 4 / 5);
        gf.setLayoutParams(params);

        final int padding = DimensionUtility.dip2px(mContext, 15);
        gf.setPadding(padding, padding, padding, padding);
        // A negative spacing of 40 dip makes neighbouring items overlap.
        gf.setSpacing(DimensionUtility.dip2px(mContext, -40));

        Gallery3DAdapter adapter = new Gallery3DAdapter(mContext, list);

        gf.setAdapter(adapter);

        gf.setSelection(500);

        gf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects each item view's tag to hold a ChannelBean; the cast fails on any other
                // tag.
                ChannelBean bean = (ChannelBean) view.getTag();

                Skip skip = new Skip(mContext);
                skip.skipToListActivity(bean);
            }
        });

        return gf;
    }

    public View typeOther() throws Exception {
        // VIEW_OTHER is instantiated by reflection through its (Context) constructor. If that
        // constructor is missing, the exception reaches type and becomes error text.
        BaseView view = TsouConfig.VIEW_OTHER.getConstructor(Context.class).newInstance(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<>();
        result.list = mChannelList;
        view.setDataSource(result);
        return view.getView();
    }

    public View typeList() {
        TsouListView view = new TsouListView(mContext);
        Intent intent = new Intent();

        // LIST_RECOMMENT_POS is a position path. Two entries pick a sub-channel, for example {1,3}
        // is son 3 of channel 1; one entry picks a top-level channel; any other length falls back
        // to channel 0.
        if (TsouConfig.LIST_RECOMMENT_POS != null) {
            ChannelBean bean;
            // 如果有二级栏目
            if (TsouConfig.LIST_RECOMMENT_POS.length == 2) {
                bean = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]).getSon().get(TsouConfig.LIST_RECOMMENT_POS[1]);
            }

            // 只有一级栏目
            else if (TsouConfig.LIST_RECOMMENT_POS.length == 1) {
                bean = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]);
            }

            // 错误情况定义，没有定义就默认取第一个栏目
            else {
                bean = mChannelList.get(0);
            }
            intent = new Skip(mContext).getListIntent(bean);
        } else {
            // Without a configured position, the list view gets an empty intent that only carries
            // ExtraType MENU.
            intent.putExtra("ExtraType", TypeConstant.MENU);
        }
        view.setIntent(intent);
        return view.getView();
    }

    public View typeMenu() {
        MenuView view = new MenuView(mContext);
        view.setIntent(new Intent());
        // Builds a MenuView from an empty intent with channel mode switched on.
        view.isChannel(true);
        return view.getView();
    }

    public View typeLine() throws Exception {
        BaseView view = TsouConfig.VIEW_LINE.getConstructor(Context.class).newInstance(mContext);
        AsyncResult<TsouBean> result = new AsyncResult<>();

        // Clamps the end as GRID does. A start at or beyond the list size is reset to 0. Example:
        // 5 channels with start 7 and end -1 become subList(0,5), so all five channels show.
        if (TsouConfig.LINE_DATA_END == -1 || TsouConfig.LINE_DATA_END > mChannelList.size() - 1) {
            TsouConfig.LINE_DATA_END = mChannelList.size();
        }

        if (TsouConfig.LINE_DATA_START >= mChannelList.size()) {
            TsouConfig.LINE_DATA_START = 0;
        }

        result.list = BaseView.sArray(mChannelList.subList(TsouConfig.LINE_DATA_START,
                TsouConfig.LINE_DATA_END));
        view.setDataSource(result);
        return view.getView();
    }

    public View typeRecommendList() throws Exception {
        BaseView view = TsouConfig.VIEW_MULTI_RECOMMEND.getConstructor(Context.class).newInstance(mContext);
        ChannelBean bean = null;
        // Walks MULTI_RECOMMEND_POS_ARRAY as a path: the first index picks a top-level channel and
        // each later index picks among the previous channel's sons. Example: {2,0} selects the
        // first son of channel 2. A null array leaves bean null, so bean.getChid() in
        // recommendLayer1 throws and type shows error text.
        if (null != TsouConfig.MULTI_RECOMMEND_POS_ARRAY) {
            for (int i = 0; i < TsouConfig.MULTI_RECOMMEND_POS_ARRAY.length; i++) {
                if (null == bean) {
                    bean = mChannelList.get(TsouConfig.MULTI_RECOMMEND_POS_ARRAY[i]);
                } else {
                    bean = bean.getSon().get(TsouConfig.MULTI_RECOMMEND_POS_ARRAY[i]);
                }
            }
        }
        recommendLayer1(view, bean);
        return view.getView();
    }

    /**
     * Fetches the channel list under bean and takes its first entry. While the shared
     * MULTI_RECOMMEND_LAYER counter is 2 or more, it decrements the counter and descends again;
     * otherwise it loads items. Example: starting at 3 makes three channel requests before the
     * item load, and the counter ends at 1 without being restored.
     */
    public void recommendLayer2(final BaseView view, ChannelBean bean) {
        final String uri = ServersPort.getInstance().Channel_List(bean.getChid());

        mCommonAsyncTask.taskInitChannel(uri, new TaskStatusListener<AsyncResult<ChannelBean>>() {
            @Override
            public void onResult(ResultType status, AsyncResult<ChannelBean> result, LoadedFrom loadedFrom) {
                // A failed or empty response stops the chain silently and leaves the view
                // unfilled.
                if (status == ResultType.SUCCESS && result.list.size() != 0) {
                    ChannelBean bean = result.list.get(0);
                    if (TsouConfig.MULTI_RECOMMEND_LAYER >= 2) {
                        TsouConfig.MULTI_RECOMMEND_LAYER--;
                        recommendLayer2(view, bean);
                    } else {
                        recommendLayer1(view, bean);
                    }
                }
            }
        });
    }

    public void recommendLayer1(final BaseView view, final ChannelBean bean) {
        // bean.getChid() is evaluated before the request starts, so a null bean throws
        // synchronously inside the caller.
        mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1, new TaskStatusListener<AsyncResult<TsouBean>>() {
            @Override
            public void onResult(ResultType status, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
                if (status == ResultType.SUCCESS && result.list.size() != 0) {
                    // The channel's type is passed to the view in result.msg together with the
                    // loaded items.
                    result.msg = bean.getType();
                    view.setDataSource(result);
                }
            }
        });
    }

    public View typeMetro(List<ChannelBean> list) {
        MetroView v = new MetroView(mContext);
        AsyncResult<? extends TsouBean> result = new AsyncResult<>();

        result.list = BaseView.sArray(list);
        v.setDataSource(result);

        View view = v.getView();
        // MATCH_PARENT in both directions is set on the returned view, overriding any params
        // MetroView gave it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 不带大图的普通九宫格
     */
    public View typeSimpleGridView(List<ChannelBean> list) {
        GridView gridView = new GridView(mContext);
        // The column count is read from the shared GRID_COLUMN field when this method is called.
        gridView.setNumColumns(TsouConfig.GRID_COLUMN);
        HomeGridAdapter adapter = new HomeGridAdapter(mContext, list);
        gridView.setAdapter(adapter);
        return gridView;
    }

    public View typeGrid(List<ChannelBean> list) {
        // The inflated layout holds two grids, one for normal placement and one for use inside a
        // scrolling parent. The one not chosen below is hidden.
        View view = View.inflate(mContext, R.layout.user_define_grid, null);
        if (TsouConfig.GRID_HAS_HEADER_TITLE) {
            TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            tvHeader.setVisibility(View.VISIBLE);

            if (TsouConfig.GRID_HEADER_TITLE == null) {
                // The fallback title is written back to the shared field, so in single-grid mode
                // it stays set for later grids.
                TsouConfig.GRID_HEADER_TITLE = AppShareData.channelList.get(TsouConfig.GRID_DATA_START).getTitle();
            }

            tvHeader.setText(TsouConfig.GRID_HEADER_TITLE);
        }

        MyGridView gridView;

        boolean normal = true;
        // GRID being listed in USER_TYPE_NEED_TO_SCROLL selects the in-scroll grid.
        for (HomePart t : TsouConfig.USER_TYPE_NEED_TO_SCROLL) {
            if (HomePart.GRID == t) {
                normal = false;
                break;
            }
        }

        if (normal) {
            gridView = (MyGridView) view.findViewById(R.id.gv_normal);
            view.findViewById(R.id.gv_in_scroll).setVisibility(View.GONE);
        } else {
            gridView = (MyGridView) view.findViewById(R.id.gv_in_scroll);
            view.findViewById(R.id.gv_normal).setVisibility(View.GONE);
        }

        gridView.setVisibility(View.VISIBLE);

        // GRID_TOTAL_SCALE is a height-to-width ratio, and -1 turns it off. Example: a width of 0
        // becomes 720 - 10 - 10 = 700 on a 720 screen with 10 px side padding, and a scale of 0.5
        // gives a height of 350 plus the top and bottom padding.
        if (TsouConfig.GRID_TOTAL_SCALE != -1.0F) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            if (null != params) {
                if (0 == params.width) {
                    params.width = StaticConstant.sWidth - gridView.getPaddingLeft() - gridView.getPaddingRight();
                }
                params.height = (int) (params.width * TsouConfig.GRID_TOTAL_SCALE) + gridView.getPaddingTop() + gridView.getPaddingBottom();
            }
        }

        // -1 is the sentinel set in initView when no background exists for this grid.
        if (TsouRescourse.drawable.GRID_VIEW_BG != -1) {
            gridView.setBackgroundResource(TsouRescourse.drawable.GRID_VIEW_BG);
        }

        // Spacing overrides apply only in multi-grid mode. The dip values are converted to pixels,
        // and Integer.MIN_VALUE keeps the layout's spacing.
        if (TsouConfig.MULTI_GRID) {
            if (TsouConfig.GRID_HORIZONTAL_SPACING_TEMP != Integer.MIN_VALUE) {
                gridView.setHorizontalSpacing(DimensionUtility.dip2px(mContext, TsouConfig.GRID_HORIZONTAL_SPACING_TEMP));
            }

            if (TsouConfig.GRID_VERTICAL_SPACING_TEMP != Integer.MIN_VALUE) {
                gridView.setVerticalSpacing(DimensionUtility.dip2px(mContext, TsouConfig.GRID_VERTICAL_SPACING_TEMP));
            }
        }

        // A BitmapDrawable with no bitmap draws nothing, so pressed or selected items show no
        // highlight.
        gridView.setSelector(new BitmapDrawable());
        gridView.setNumColumns(TsouConfig.GRID_COLUMN);
        HomeGridAdapter adapter = new HomeGridAdapter(mContext, list);
        adapter.setPos(AppShareData.currentGridPos);
        // calc receives the grid and the item count before the adapter is attached.
        adapter.calc(gridView, list.size());
        gridView.setAdapter(adapter);
        return view;
    }

    public View typeRecommendSingle() throws Exception {
        View child = null;
        BaseView view = TsouConfig.VIEW_SINGLE_RECOMMEND.getConstructor(Context.class).newInstance(mContext);
        ChannelBean b = null;
        int[] recoArray = TsouConfig.SINGLE_RECOMMEND_POS;
        // One index picks a top-level channel and two pick a son; an index outside the list leaves
        // b null.
        if (recoArray != null) {
            int i = recoArray[0];

            int size = mChannelList.size();
            if (recoArray.length == 1 && i < size) {
                b = mChannelList.get(i);
            } else {
                int j = recoArray[1];
                // The length check and both bounds checks must all pass, otherwise b stays null.
                if (recoArray.length == 2 && i < size && j < mChannelList.get(i).getSon().size()) {
                    b = mChannelList.get(i).getSon().get(j);
                }
            }
        }
        // With no channel chosen, null is returned and type replaces it with placeholder text.
        if (b != null) {
            final ChannelBean bean = b;
            mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1, new TaskStatusListener<AsyncResult<TsouBean>>() {

                @Override
                public void onResult(ResultType status, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
                    // On success, the first item becomes result.t, takes the channel's type, and
                    // is stored as the view's tag after the data is set.
                    if (status == ResultType.SUCCESS && result.list.size() != 0) {
                        result.t = result.list.get(0);
                        result.t.setType(bean.getType());
                        view.setDataSource(result);
                        view.getView().setTag(result.t);
                    }
                }
            });

            // The view is returned before the load finishes and is filled later by the callback.
            child = view.getView();
        }
        return child;
    }

    public View typeAD() throws Exception {
        // Builds the ad layout by reflection and sizes it at half the screen width tall. Example:
        // 720 / 2 = 360.
        final ADLayout adLayout = TsouConfig.VIEW_AD_LAYOUT.getConstructor(Context.class).newInstance(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.height = StaticConstant.sWidth / 2;
        adLayout.setLayoutParams(params);
        mCommonAsyncTask.taskInitAD(adLayout, null, new TaskStatusListener<AsyncResult<ADBean>>() {
            @Override
            public void onResult(ResultType status, AsyncResult<ADBean> result, LoadedFrom loadedFrom) {
                if (status == ResultType.SUCCESS) {
                    // Title, points and navigator flags apply only when AD_COMPATIBLE is set,
                    // while auto-scroll below depends only on AD_AUTO_SCROLL.
                    if (TsouConfig.AD_COMPATIBLE) {
                        if (!TsouConfig.AD_HAS_TITLE) {
                            adLayout.hideTitle();
                        }

                        if (!TsouConfig.AD_HAS_POINTS) {
                            adLayout.hidePoint();
                        }

                        if (TsouConfig.AD_NAV_ABLE) {
                            adLayout.openNavigator();
                        }

                        // The cast requires the point layout's params to be
                        // FrameLayout.LayoutParams. The gravity is changed in place on those
                        // params.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getADPointLayout().getLayoutParams();
                        params.gravity = TsouConfig.AD_POINTS_POSITION;
                    }

                    if (TsouConfig.AD_AUTO_SCROLL) {
                        adLayout.openAutoScroll();
                    }
                }
            }
        });

        return adLayout;
    }
}
