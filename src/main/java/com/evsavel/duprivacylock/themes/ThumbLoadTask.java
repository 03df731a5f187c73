/*
 * Downloads one thumbnail into the adapter's cache directory in the background and sets it on the
 * given image view once done.
 */
package com.evsavel.duprivacylock.themes;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

final class ThumbLoadTask extends AsyncTask {
	final ThemeGridAdapter adapter;
	private ImageView imageView;

	public ThumbLoadTask(ThemeGridAdapter adapter, ImageView v) {
		this.adapter = adapter;
		imageView = v;
	}

	@Override
	protected Object doInBackground(Object[] urls) {
		return download((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object uri) {
		showImage((Uri) uri);
	}

	protected Uri download(String... urls) {
		Uri uri = null;
		try {
			// Only the first URL is used, and any exception yields null.
			uri = ThemeApi.downloadThemeFile(urls[0], adapter.cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	protected void showImage(Uri uri) {
		// On null the view keeps the loading image the adapter set.
		if (uri != null && imageView != null) {
			imageView.setImageURI(uri);
		}
	}
}
