package com.evsavel.duprivacylock.set;

import android.view.View;

import com.evsavel.duprivacylock.obj.AppsReceiver;

/**
 * The prevent-uninstall row: asks for device admin when the switch is off (the row is enabled
 * again in onActivityResult 100), else removes it at once.
 */
class PreventUninstallClickListener implements View.OnClickListener {
	final SettinghomeActivity activity;

	PreventUninstallClickListener(SettinghomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean active = !activity.prevent_uninstall_switch.isChecked();
		if (active) {
			activity.prevent_uninstall.setEnabled(false);
		} else {
			activity.prevent_uninstall_switch.setChecked(false);
		}
		AppsReceiver.setDeviceAdminActive(activity, active, 100);
	}
}
