package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.evsavel.duprivacylock.AppLockerApplication;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide shared loader with a reference count; acquire and release calls should pair.
 */
class ImageLoaderManager extends g_2 {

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
		// Only the call that takes the count from 1 to 0 calls g() and clears the instance.
		if (refCount.getAndDecrement() == 1) {
			instance.g();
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
			MediaSelectActivity.sharedCache = new com.b.a.a.a.b.c();

			File cacheDir = com.b.a.c.h.b(AppLockerApplication.getInstance(), ".privacyguard_video_cache");
			cacheDir.mkdir();

			d_2 defaultOptions = new f_2().a(com.b.a.b.a.e.EXACTLY)
					.a(Bitmap.Config.RGB_565).a(true).a();

			// One core is left free but at least one thread runs: 4 cores give 3, 1 core gives 1.
			int numThreads = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
			int threadPriority = Math.max(2, 1);

			Log.d("initImageLoader", String.format(Locale.US, "numThreads=%d, threadPriority=%d",
					numThreads, threadPriority));

			com.b.a.b.j config = new com.b.a.b.l(AppLockerApplication.getInstance())
					.a(numThreads).b(threadPriority)
					.a(defaultOptions).a(new com.b.a.a.a.a.b(cacheDir, null, MediaSelectActivity.sharedCache))
					.a(defaultPreviewSize, defaultPreviewSize, null)
					.a(com.b.a.b.a.h.LIFO).a(new FileThumbnailLoader(AppLockerApplication.getInstance()))
					.c(20).a();

			// The config goes to the shared instance, creating it and counting a reference if
			// needed.
			if (instance == null) {
				acquire();
			}

			instance.a(config);
		} catch (Exception ex) {
		}
	}
}
