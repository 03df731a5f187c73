/*
 * Callback that processes one Android Message passed to it.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

import android.os.Message;

public interface MessageHandler {
	
	void handle(Message m);
	
}
