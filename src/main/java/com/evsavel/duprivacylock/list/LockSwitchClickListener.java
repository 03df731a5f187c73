/*
 * Handles a tap on a row's lock switch while locking is enabled. Without the needed permission it
 * turns the switch off and shows the permission dialog instead. Rows of kind 1 go to the
 * activity's handleSystemItem; other rows first get their model state from the switch through
 * applyLockState, then the change is written to the apps provider, lockedCount is adjusted and the
 * switch receiver gets a broadcast with tag -1.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.SecurityChecker;
import com.evsavel.duprivacylock.view.LockSwitchButton;

class LockSwitchClickListener implements View.OnClickListener {
    final LockListAdapter adapter;

    LockSwitchClickListener(LockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (LockEncryActivity.lockEnabled) {
            LockSwitchButton switchButton = (LockSwitchButton) v;
            boolean authorized;
            // Authorized unless the platform requires the permission and it has not been granted.
            if (SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(this.adapter.activity.getApplicationContext())) {
                authorized = false;
            } else {
                authorized = true;
            }
            if (!authorized) {
                switchButton.setChecked(false);
                UseStatisticsConfirmDialog dialog = new UseStatisticsConfirmDialog(this.adapter.activity);
                dialog.setCanceledOnTouchOutside(false);
                // On confirmation the callback starts an AppLockChecker; the row itself is not
                // changed here.
                dialog.setCallback(new AdapterVerifiedCallback(this));
                dialog.setOnDismissListener(new LockDismissListener(this));
                dialog.show();
                return;
            }
            // The switch's tag is the holder set in getChildView, whose positions match the row as
            // last bound.
            ChildViewHolder cvh = (ChildViewHolder) switchButton.getTag();
            AppInfo appInfo = (AppInfo) this.adapter.getChild(cvh.groupPosition, cvh.childPosition);
            if (appInfo != null) {
                String packageName2 = cvh.packageName;
                if (1 == appInfo.kind) {
                    this.adapter.activity.handleSystemItem(appInfo);
                    return;
                }
                this.adapter.pendingValues = new ContentValues();
                // The model is updated before any dialog or write, using the switch's checked
                // value at this point.
                LockListAdapter.applyLockState(this.adapter, cvh, switchButton.isChecked());
                Analytics.getInstance(this.adapter.activity.getApplicationContext()).recordEvent("lwc", "mchiwa", Integer.valueOf(1));
                if (switchButton.isChecked()) {
                    // Locking a package that AppLockCache reports as white-listed asks first; this
                    // method then returns before writing the provider or changing lockedCount.
                    if (AppLockCache.getInstance().isInWhiteList(packageName2)) {
                        ConfirmDialog dialog = new ConfirmDialog(this.adapter.activity, R.string.duapplock_alert);
                        dialog.setOnButtonClickListener(new ConfirmClickListener(this, cvh, dialog, switchButton));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        return;
                    }
                    this.adapter.pendingValues.put("lock", Integer.valueOf(0));
                    // Lock 0 marks the row locked; the update covers every provider row with this
                    // package name.
                    LockEncryActivity.lockedCount++;
                    this.adapter.activity.getContentResolver().update(AppPreferences.getAppsProviderUri(this.adapter.activity.getApplicationContext()), this.adapter.pendingValues, "packageName = ?", new String[]{packageName2});
                    Intent i = new Intent(AppPreferences.getSwitchReceiverName(this.adapter.activity.getApplicationContext()));
                    i.putExtra("tag", -1);
                    this.adapter.activity.sendBroadcast(i);
                    // For contacts, applyLockState may have changed other rows too, so the list is
                    // redrawn.
                    if (cvh.packageName.equalsIgnoreCase("com.android.contacts")) {
                        this.adapter.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // Unlocking writes lock 1, lowers lockedCount, resets the package's pretend mode
                // to 0 so its cover label is hidden, and redraws the list.
                this.adapter.pendingValues.put("lock", Integer.valueOf(1));
                LockEncryActivity.lockedCount--;
                this.adapter.activity.getContentResolver().update(AppPreferences.getAppsProviderUri(this.adapter.activity.getApplicationContext()), this.adapter.pendingValues, "packageName = ?", new String[]{packageName2});
                Intent intent = new Intent(AppPreferences.getSwitchReceiverName(this.adapter.activity.getApplicationContext()));
                intent.putExtra("tag", -1);
                this.adapter.activity.sendBroadcast(intent);
                AppPreferences.setPretendAppMode(this.adapter.activity.getApplicationContext(), packageName2, 0);
                this.adapter.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
