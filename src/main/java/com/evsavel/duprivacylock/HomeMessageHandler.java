/*
 * Handles messages for the home activity: a message with what 168 calls checkRatePrompt, and 26224
 * or any other code does nothing.
 */
package com.evsavel.duprivacylock;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
	final HomeActivity home;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object.
	 */
	HomeMessageHandler(HomeActivity aHomeActivity) {
		home = aHomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what != 26224) {

			if (msg.what == 168) {
				home.checkRatePrompt();
			}
		}

	}
}
