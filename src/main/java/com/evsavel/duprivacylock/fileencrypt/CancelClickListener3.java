/*
 * Dialog button handler that asks a running FileProcessTask to stop; it keeps the activity
 * reference but does not use it.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {

    final CustomGalleryActivity activity;
    final FileProcessTask task;

    CancelClickListener3(CustomGalleryActivity customgalleryactivity, FileProcessTask fileprocesstask) {
        activity = customgalleryactivity;
        task = fileprocesstask;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // cancel(false) does not interrupt the worker thread, so the current file finishes and
        // processFiles stops at its next isCancelled check.
        task.cancel(false);
    }

}
