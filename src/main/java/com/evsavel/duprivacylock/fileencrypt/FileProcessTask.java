/*
 * Encrypts EncryptItems with PrivacyFileEncryptor on an AsyncTask worker thread, shows each file
 * name through the activity's notifier, then reports on the UI thread. Completion and cancellation
 * both end in finishTask, which dismisses the progress dialog and shows the result while the
 * activity is alive, clears the activity's dialog and task references, and calls
 * EncryptManager.prepare. Cancellation comes from cancel(false) elsewhere or from the activity
 * finishing, and is noticed only between files.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class FileProcessTask extends AsyncTask<EncryptItem, Integer, Integer> {

    final CustomGalleryActivity activity;
    private final ProgressDialog progressDialog;

    FileProcessTask(CustomGalleryActivity activity, ProgressDialog dialog) {
        super();
        this.activity = activity;
        progressDialog = dialog;
    }

    /**
     * Runs on the UI thread for both completion and cancellation. The dialog and result are shown
     * only while the activity is alive, but references are cleared and the hidden counts are updated
     * every time.
     */
    protected void finishTask(Integer integer) {
        super.onPostExecute(integer);
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
            Log.i("CustomGalleryActivity", "onPostExecute result : " + Integer.toString(integer));
            activity.showEncryptResult(isCancelled(), integer);
        }

        activity.progressDialog = null;
        activity.encryptTask = null;
        EncryptManager.prepare(activity);
    }

    protected void finishCancelled(Integer integer) {
        finishTask(integer);
    }

    /**
     * Returns how many items the loop reached before cancellation; an item counts even when
     * AppMode.isActive() is false and nothing was encrypted. With three items and a cancel during
     * the second, the count is 2.
     */
    protected Integer processFiles(EncryptItem... items) {
        int count = 0;
        for (EncryptItem item: items){
            // A finishing activity becomes a cancellation, so no more files are processed after
            // the activity goes away.
            if (activity.isFinishing()) {
                cancel(false);
            }
            if (isCancelled()) {
                Log.i("CustomGalleryActivity","doInBackground : decrypt canncel by user");
                break;
            }
            Log.i("CustomGalleryActivity","doInBackground, continue to encrypt file " + item.getPath());
            if (AppMode.isActive()) {
                activity.notifier.showFileName(item.getPath());
                PrivacyFileEncryptor.encryptFile(activity, item);
            }
            count++;
        }
        Log.i("CustomGalleryActivity","doInBackground: processed count : " + Integer.toString(count));
        return count;
    }

    @Override
    protected Integer doInBackground(EncryptItem... items) {
        return processFiles(items);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        finishTask(integer);
    }

    @Override
    protected void onCancelled(Integer integer) {
        // onCancelled receives the doInBackground result, which can be null, so a null result is
        // reported as 0.
        finishCancelled(integer == null ? 0 : integer);
    }

}
