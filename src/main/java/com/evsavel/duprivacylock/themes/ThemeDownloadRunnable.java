/*
 * Downloads the preview file into the theme cache and hands either the Uri or a failure to the
 * activity's handlers.
 */
package com.evsavel.duprivacylock.themes;

import android.net.Uri;

class ThemeDownloadRunnable implements Runnable {
	final ThemesDetailActivity activity;
	
	ThemeDownloadRunnable(ThemesDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Uri uri = ThemeApi.downloadThemeFile(activity.previewUrl, ThemeOnlineActivity.cacheDir);
            if (uri != null)
                activity.loadHandler.sendMessage(activity.loadHandler.obtainMessage(26209, uri));
		} catch (Exception e) {
			activity.statusHandler.sendMessage(activity.statusHandler.obtainMessage(26210, "show"));
			e.printStackTrace();
		}
		
		// Dismissed after success, after failure or after a null Uri; a null Uri sends no message,
		// so the preview stays unchanged.
		activity.loadingDialog.dismiss();
	}

}
