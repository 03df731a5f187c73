/*
 * Builds the Intent for a LockAction. For verify, reset and unlock, AppPreferences.getLockType
 * decides the target: type 0 picks the Password variant and any other value picks the Number
 * variant. The two reset-pattern and reset-passcode actions skip that choice. Instead they tell
 * the launched activity to skip old-password verification and show no toast.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.AppPreferences;

public class LockIntentFactory {
	public static Intent createIntent(LockAction action, Context context) {
		// The switch throws on a null action, as any Java switch on a null enum does.
		Intent intent = null;
		switch (action) {
		case VERIFY:
			if (AppPreferences.getLockType(context) == 0) {
				intent = new Intent(context, VerifyPasswordActivity.class);
			} else {
				intent = new Intent(context, VerifyNumberActivity.class);
			}
			break;
		case RESET:
			if (AppPreferences.getLockType(context) == 0) {
				intent = new Intent(context, ResetGuidePasswordActivity.class);
			} else {
				intent = new Intent(context, ResetGuideNumberActivity.class);
			}
			break;
		case UNLOCKAPP:
			if (AppPreferences.getLockType(context) == 0) {
				intent = new Intent(context, UnlockAppActivity.class);
			} else {
				intent = new Intent(context, UnlockNumberAppActivity.class);
			}
			break;
		case RESRT_PATTERN:
			intent = new Intent(context, ResetPasswordActivity.class);
			intent.putExtra("SkipVerifyOldPassword", true);
			intent.putExtra("ShowToast", false);
			break;
		case RESET_PASSCODE:
			intent = new Intent(context, ResetNumberActivity.class);
			intent.putExtra("SkipVerifyOldPassword", true);
			intent.putExtra("ShowToast", false);
			break;
		}
		return intent;
	}
}
