/*
 * Timer callback that reports an encrypted file. Timer runs it on its own thread, so run posts a
 * RefreshRunnable to the activity's UI thread instead of touching views directly.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final CustomGalleryActivity activity;
    final boolean showNotice;
    final String filePath;

    RefreshTask(CustomGalleryActivity customgalleryactivity, boolean flag, String s) {
        activity = customgalleryactivity;
        showNotice = flag;
        filePath = s;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new RefreshRunnable(this));
    }

}
