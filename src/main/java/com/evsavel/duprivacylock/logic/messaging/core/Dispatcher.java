/*
 * Receives events and errors as untyped objects through two separate callbacks.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Dispatcher {
	
	void onEvent(Object event);
	
	void onError(Object error);
	
}
