/*
 * Lets the app gain or drop device-admin rights and mirrors the outcome into AppPreferences.
 * Static helpers check whether the admin is active and whether the system offers a screen to grant
 * it, then either launch that screen or remove the admin at once. onReceive dispatches the three
 * admin broadcasts itself, and the enable and disable callbacks keep the stored flag in step with
 * the system.
 */
package com.evsavel.duprivacylock.obj;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

public class AppsReceiver extends DeviceAdminReceiver {
	
	/**
	 * Asks DevicePolicyManager directly, so the answer reflects the system's current state even
	 * when the stored preference lags behind.
	 */
	public static boolean isAdminActive2(Context context) {
		ComponentName adminRec = new ComponentName(context, AppsReceiver.class);
		return ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).
				isAdminActive(adminRec);
	}

	/**
	 * Builds the same add-admin intent that setDeviceAdminActive launches, but only checks whether
	 * some activity can handle it; nothing is started.
	 */
	public static boolean isAdminResolvable(Context context) {
		Intent bindIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		bindIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, AppsReceiver.class));
		bindIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, 
				context.getResources().getString(R.string.setting_device_admin_desc));

		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(bindIntent, 0);
		return resolveInfo != null;
	}

	/**
	 * Turning on needs the user's consent through the system screen, while turning off is
	 * immediate. A forwardCode of 0 starts the screen without waiting for a result; any other
	 * value becomes the request code.
	 */
	public static void setDeviceAdminActive(Activity activity, boolean active, int forwardCode) {
		DevicePolicyManager policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (active) {
			Intent bindIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			bindIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, AppsReceiver.class));
			bindIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, 
					activity.getResources().getString(R.string.setting_device_admin_desc));

			ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(bindIntent, 0);
			// When nothing resolves the intent the call returns silently, so no result callback
			// will follow.
			if (resolveInfo != null) {
				if (forwardCode == 0) {
					activity.startActivity(bindIntent);
				} else {
					activity.startActivityForResult(bindIntent, forwardCode);
				}
			}
		} else {
			// Removal takes effect without asking the user. AppPreferences is updated afterwards
			// through onDisabled.
			policyManager.removeActiveAdmin(new ComponentName(activity, AppsReceiver.class));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions are matched ignoring case, and any other action is dropped without reaching the
		// base receiver.
		if (action.equalsIgnoreCase(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)) {
			onEnabled(context, intent);
		} else if (action.equalsIgnoreCase(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)) {
			onDisabled(context, intent);
		} else if (action.equalsIgnoreCase(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)) {
			CharSequence charSeq = onDisableRequested(context, intent);
			if (charSeq != null) {
				// The warning reaches the system through the result extras under
				// EXTRA_DISABLE_WARNING, to be shown before the admin is disabled.
				Bundle extras = getResultExtras(true);
				extras.putCharSequence(EXTRA_DISABLE_WARNING, charSeq);
			}
		}
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
		AppPreferences.setDeviceAdminEnabled(context, true);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
		AppPreferences.setDeviceAdminEnabled(context, false);
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		return context.getResources().getString(R.string.setting_device_admin_deactive_warning);
	}
}
