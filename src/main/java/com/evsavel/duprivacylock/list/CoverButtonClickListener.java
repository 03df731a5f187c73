/*
 * When locking is enabled, a tap on a row's cover button hides it again and opens the pretend
 * screen for that row's package through the adapter.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.Button;

import com.evsavel.duprivacylock.obj.AppInfo;

class CoverButtonClickListener implements View.OnClickListener {
    final LockListAdapter adapter;

    CoverButtonClickListener(LockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (LockEncryActivity.lockEnabled) {
            int lock;
            Button button = (Button) v;
            button.setVisibility(View.GONE);
            ChildViewHolder cvh = (ChildViewHolder) button.getTag();
            if (this.adapter.getChild(cvh.groupPosition, cvh.childPosition) != null) {
                lock = ((AppInfo) this.adapter.getChild(cvh.groupPosition, cvh.childPosition)).lockState;
            } else {
                // If the row has no item any more, 1 is passed as the lock state, the value
                // updateLockState uses for unlocked.
                lock = 1;
            }
            this.adapter.openPretendActivity(cvh.packageName, lock);
        }
    }
}
