/*
 * Background task that fetches page 1, with columnCount as the page size, into remoteThemes and
 * posts it to the handler as 26209; any exception posts 26215 instead.
 */
package com.evsavel.duprivacylock.themes;

import android.os.Message;

class ThemeOnlineLoadTask implements Runnable {
    final ThemeOnlineActivity activity;

    ThemeOnlineLoadTask(ThemeOnlineActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void run() {
		try {
			activity.remoteThemes = ThemeApi.fetchThemes(activity, 1, activity.columnCount, activity.localeTag, activity.versionCode, activity.packageName);
			// A non-200 reply leaves remoteThemes null and posts nothing, but the loading dialog
			// is still dismissed.
			if(activity.remoteThemes!=null) {
				Message msg = activity.handler.obtainMessage(26209, activity.remoteThemes);
				activity.handler.sendMessage(msg);
			}
			if(activity.loadingDialog!=null) activity.loadingDialog.dismiss();
		} catch(Exception e) {
			Message msg = activity.handler.obtainMessage(26215, "timeout");
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
