/*
 * Runs once when the app process starts, before any activity, and gives the ImageLoader singleton
 * its default configuration.
 */
package tsou.lib.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageLoader 在 init 之前不能用，应用启动时初始化一次
 */
public class TsouApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
