package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide shared loader with a reference count; acquire and release calls should pair.
 */
class ImageLoaderManager extends ImageLoader {

	static ImageLoaderManager instance;
	static AtomicInteger refCount = new AtomicInteger();

	/**
	 * Each call adds one reference, including the implicit one made by currentInstance.
	 */
	public static ImageLoaderManager acquire() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}

		refCount.getAndIncrement();
		return instance;
	}

	/**
	 * Never returns null: a missing instance is created and counted as one reference.
	 */
	public static ImageLoaderManager currentInstance() {

		if (instance == null)
            acquire();
		return instance;
    }

	public static void release() {
		// Only the call that takes the count from 1 to 0 calls destroy() and clears the instance.
		if (refCount.getAndDecrement() == 1) {
			instance.destroy();
			instance = null;
		}
	}

	public static void initLoader() {
		Point screenSize = new Point();
		((WindowManager) AppLockerApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getSize(screenSize);
		AppMode.density = AppMode.dpToPx(AppLockerApplication.getInstance(), 1.0F);

		// Column count is filled once when zero, so the divisor below is not zero.
		if (MediaSelectActivity.columnCount == 0) {
			MediaSelectActivity.columnCount = ScreenHelper.getColumnCount(AppLockerApplication.getInstance());
		}

		// Example: width 1080, density 3, 4 columns gives (1080 - 4) / 4 - 4 = 265 px.
		int defaultPreviewSize = (int) ((screenSize.x - 1.333F * AppMode.density) / MediaSelectActivity.columnCount
				- 1.333 * AppMode.density);

		// Any exception during setup is swallowed, leaving the shared instance as it was.
		try {
			MediaSelectActivity.sharedCache = new Md5FileNameGenerator();

			File cacheDir = StorageUtils.getOwnCacheDirectory(AppLockerApplication.getInstance(), ".privacyguard_video_cache");
			cacheDir.mkdir();

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

			// One core is left free but at least one thread runs: 4 cores give 3, 1 core gives 1.
			int numThreads = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
			int threadPriority = Math.max(2, 1);

			Log.d("initImageLoader", String.format(Locale.US, "numThreads=%d, threadPriority=%d",
					numThreads, threadPriority));

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppLockerApplication.getInstance())
					.threadPoolSize(numThreads).threadPriority(threadPriority)
					.defaultDisplayImageOptions(defaultOptions).diskCache(new UnlimitedDiskCache(cacheDir, null, MediaSelectActivity.sharedCache))
					.diskCacheExtraOptions(defaultPreviewSize, defaultPreviewSize, null)
					.tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new FileThumbnailLoader(AppLockerApplication.getInstance()))
					.memoryCacheSizePercentage(20).build();

			// The config goes to the shared instance, creating it and counting a reference if
			// needed.
			if (instance == null) {
				acquire();
			}

			instance.init(config);
		} catch (Exception ex) {
		}
	}
}
