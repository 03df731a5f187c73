package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.util.UUID;

/**
 * The vault's key. It exists only while a lock password is set, so the vault stays shut on a
 * device the app doesn't protect; it is made once and kept in private preferences.
 */
class KeyHolder {

	static synchronized String getKey() {
		if (!LockSettings.hasPassword()) {
			return null;
		}
		SharedPreferences prefs = AppLockerApplication.getInstance().getSharedPreferences("vault", Context.MODE_PRIVATE);
		String key = prefs.getString("key", null);
		if (key == null) {
			key = UUID.randomUUID().toString();
			prefs.edit().putString("key", key).apply();
		}
		return key;
	}
}
