/*
 * Handles the OK and Cancel buttons of the confirm dialog opened from a lock switch in the app
 * list. OK puts lock = 0 into the adapter's pending values, writes them to the apps content
 * provider for this item's package, raises LockEncryActivity.lockedCount and broadcasts a switch
 * notice with tag -1. Cancel saves nothing and only closes the dialog.
 */
package com.evsavel.duprivacylock.list;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.view.LockSwitchButton;

class ConfirmClickListener implements View.OnClickListener {
    final LockSwitchClickListener parent;
    final ChildViewHolder item;
    final ConfirmDialog dialog;
    final LockSwitchButton switchButton;

    ConfirmClickListener(LockSwitchClickListener listener, ChildViewHolder childViewHolder, ConfirmDialog confirmDialog, LockSwitchButton lockSwitchButton) {
        this.parent = listener;
        this.item = childViewHolder;
        this.dialog = confirmDialog;
        this.switchButton = lockSwitchButton;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            AppLockCache.getInstance().isInList(this.item.packageName, false);
            // pendingValues is the adapter's shared ContentValues, so the update below writes
            // every key already in it, not only lock, and only to rows whose packageName column
            // equals this item's package.
            this.parent.adapter.pendingValues.put("lock", Integer.valueOf(0));
            LockEncryActivity.lockedCount++;
            this.dialog.dismiss();
            this.parent.adapter.activity.getContentResolver().update(AppPreferences.getAppsProviderUri(this.parent.adapter.activity.getApplicationContext()), this.parent.adapter.pendingValues, "packageName = ?", new String[]{this.item.packageName});
            Intent switchAction = new Intent(AppPreferences.getSwitchReceiverName(this.parent.adapter.activity.getApplicationContext()));
            switchAction.putExtra("tag", -1);
            this.parent.adapter.activity.sendBroadcast(switchAction);
            // Only the contacts item forces the activity's whole list to redraw.
            if (this.item.packageName.equalsIgnoreCase("com.android.contacts")) {
                this.parent.adapter.activity.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btnCancel) {
            this.dialog.dismiss();
            // Nothing was written, so the switch is set back to unchecked.
            this.switchButton.setChecked(false);
        }
    }
}
