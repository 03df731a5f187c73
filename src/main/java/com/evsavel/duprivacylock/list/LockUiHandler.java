/*
 * Runs on the given looper and handles message 17, which LoadAppsTask sends after filling the
 * children lists: it refreshes the adapter, expands every group and closes the progress dialog if
 * it is showing.
 */
package com.evsavel.duprivacylock.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.base.AppPreferences;

class LockUiHandler extends Handler {
    final LockEncryActivity activity;

    LockUiHandler(LockEncryActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // When the close flag set by UnlockYesClickListener is present, the counted locks
                // move to savedCount and lockedCount restarts at 0, as when locking is switched
                // off.
                if (AppPreferences.isCloseShown(this.activity.getApplicationContext())) {
                    LockEncryActivity.savedCount = LockEncryActivity.lockedCount;
                    LockEncryActivity.lockedCount = 0;
                }
                this.activity.adapter.notifyDataSetChanged();
                int size = this.activity.adapter.getGroupCount();
                for (int i = 0; i < size; i++) {
                    this.activity.listView.expandGroup(i);
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
