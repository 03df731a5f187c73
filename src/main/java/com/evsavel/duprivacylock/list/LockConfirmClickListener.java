/*
 * Button handler for the confirm dialog shown before locking a row. OK applies the lock: it puts
 * lock 0 in the activity's values and the AppInfo, raises lockedCount, sets the switch to the
 * stored checked value, writes the provider row and broadcasts to the switch receiver with tag -1.
 * Cancel only closes the dialog and leaves the model and switch as they are.
 */
package com.evsavel.duprivacylock.list;

import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.view.LockSwitchButton;

class LockConfirmClickListener implements View.OnClickListener {
    final LockEncryActivity activity;
    final ChildViewHolder holder;
    final AppInfo appInfo;
    final LockSwitchButton switchButton;
    final boolean checked;
    final ConfirmDialog dialog;

    LockConfirmClickListener(LockEncryActivity activity, ChildViewHolder holder, AppInfo appInfo, LockSwitchButton switchButton, boolean checked, ConfirmDialog dialog) {
        this.activity = activity;
        this.holder = holder;
        this.appInfo = appInfo;
        this.switchButton = switchButton;
        this.checked = checked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            AppLockCache.getInstance().isInList(holder.packageName, false);
            this.activity.values.put("lock", Integer.valueOf(0));
            this.appInfo.lockState = 0;
            LockEncryActivity.lockedCount++;
            switchButton.setChecked(this.checked);
            dialog.dismiss();
            // The update matches every provider row whose packageName equals the holder's package.
            this.activity.getContentResolver().update(AppPreferences.getAppsProviderUri(this.activity.getApplicationContext()), this.activity.values, "packageName = ?", new String[]{holder.packageName});
            Intent i = new Intent(AppPreferences.getSwitchReceiverName(this.activity.getApplicationContext()));
            i.putExtra("tag", -1);
            this.activity.sendBroadcast(i);
            // Redraws the list so every row with the contacts package shows the new state.
            if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                this.activity.adapter.notifyDataSetChanged();
            }
            // For the vending package, the activity's install state and the install-lock
            // preference are also set to locked.
            if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                this.activity.setInstallState(0);
                SystemLockPrefs.getInstance(this.activity.getApplicationContext()).setInstallLockEnabled(true);
                this.activity.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btnCancel) {
            dialog.dismiss();
        }
    }
}
