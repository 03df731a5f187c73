/*
 * Receives the downloaded preview Uri sent by ThemeDownloadRunnable, loads the file scaled into
 * the detail screen's preview image, then shows the bottom layout.
 */
package com.evsavel.duprivacylock.themes;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThemePreviewHandler extends Handler {
	final ThemesDetailActivity activity;
	
	ThemePreviewHandler(ThemesDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ThemesDetailActivity.loadScaledImage(activity.previewImage,
                ((Uri)msg.obj).getPath());
        activity.bottomLayout.setVisibility(View.VISIBLE);
	}
}
