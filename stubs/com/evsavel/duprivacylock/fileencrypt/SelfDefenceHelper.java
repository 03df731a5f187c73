package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's self-defence watchdog, a native helper that restarts the intercept
 * service. The helper is not part of the app, so starting it is only logged.
 */
public class SelfDefenceHelper {

	public static void startInterceptService(Context context) {
		Log.i("SelfDefenceHelper", "watchdog not available, " + context.getPackageName() + " runs without it");
	}
}
