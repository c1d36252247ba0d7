/*
 * Feeds banner images to a Gallery so that it appears to scroll without end. The adapter reports a
 * huge item count and maps each position back onto the real list with a modulo. Each row's size is
 * fixed when it is first inflated and depends on TsouConfig.APP_CID. Images come first from a
 * shared map of soft-referenced bitmaps keyed by logo name. On a miss, ImageLoader fetches the
 * image from the server's upload folder and stores it back into that map.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

public class BananerItemAdapter extends TsouAdapter {
    private Gallery.LayoutParams params;
    /**
     * A bitmap cache keyed by logo name and shared with the caller. Soft references let the
     * runtime clear entries, so every read checks for a cleared or recycled bitmap.
     */
    private Map<String , SoftReference<Bitmap>> data;
    /** 布局文件ID */
    private int resId_in;


    /**
     * This constructor leaves data unset, while getView reads data for every row; only the three-
     * and four-argument constructors set it.
     */
    public BananerItemAdapter(Context ctx, List bannerInfos) {
        super(ctx);
        this.refresh(bannerInfos);
    }
    public BananerItemAdapter(Context ctx, List bannerInfos, Map<String , SoftReference<Bitmap>> data) {
        super(ctx);
        this.refresh(bannerInfos);
        this.data = data;
    }
    public BananerItemAdapter(Context ctx, List bannerInfos, Map<String , SoftReference<Bitmap>> data,
                              int resId_in) {
        super(ctx);
        this.refresh(bannerInfos);
        this.data = data;
        // Zero, the default, makes getView inflate R.layout.banner_list_item; any other value is
        // the row layout to inflate.
        this.resId_in = resId_in;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the Gallery scroll far in either direction, and getView
        // folds positions back with a modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            if (resId_in != 0) {
                convertView = View.inflate(mContext, resId_in, null);
            } else {
                convertView = View.inflate(mContext, R.layout.banner_list_item, null);
            }

            // Later checks replace the params from earlier ones. With a screen width of 720,
            // "1255" gives width 478 and the default gives 720 by 360. "313" gives full width with
            // height 720, and "1712" gives 720 by 432.
            if (TsouConfig.APP_CID.equals("1255")) {
                params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.width = StaticConstant.sWidth * 2 / 3 - 2;
            } else {
                params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.width = StaticConstant.sWidth;
                params.height = (int) (StaticConstant.sWidth * 0.5F);
            }
            if (HelpClass.isEqual(TsouConfig.APP_CID, "313")) {
                params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.height = StaticConstant.sWidth;
            }
            if (HelpClass.isEqual(TsouConfig.APP_CID, "1712")) {
                params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.width = StaticConstant.sWidth;
                params.height = (int) (StaticConstant.sWidth * 0.6F);
            }
            
            convertView.setLayoutParams(params);
            holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // mData must not be empty, since the modulo divides by its size. With 3 banners, position
        // 7 shows item 1.
        int pos = position % mData.size();
        final String logo = getItem(pos).getLogo();

        SoftReference<Bitmap> softReference = data.get(logo);
        if(softReference != null && softReference.get() != null && !softReference.get().isRecycled()) {// 防止softReference空指针异常
            holder.imageView.setImageBitmap(softReference.get());
        } else {
            // On a cache miss the image is loaded from the server root plus "upload/" plus the
            // logo. The listener then stores the loaded bitmap under the same logo key, so the
            // next pass finds it in the cache.
            ImageLoader.getInstance().displayImage(NetworkConstant.sPortServe() + "upload/" + logo, holder.imageView, new SimpleImageLoadingListener(){

                @Override
                public void onLoadingComplete(String paramString, View paramView, Bitmap bitmap) {
                    BananerItemAdapter.this.data.put(logo , new SoftReference<Bitmap>(bitmap));
                }
            });
        }

        return convertView;
    }

    class HolderView {
        XImageView imageView;
    }

}
