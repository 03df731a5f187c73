package com.evsavel.duprivacylock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the install popup when the system closes its dialogs (home or recent apps pressed).
 */
class CloseSystemDialogsReceiver extends BroadcastReceiver {
	final InterceptFloatWindow floatWindow;

	CloseSystemDialogsReceiver(InterceptFloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		floatWindow.hide();
	}
}
