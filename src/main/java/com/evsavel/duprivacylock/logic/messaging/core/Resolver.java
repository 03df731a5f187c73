/*
 * Looks up a Target by class, optionally narrowed by a second subject class.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Resolver {

	Target resolve(Class<?> type);
	
	Target resolve(Class<?> clazz, Class<?> subject);
	
}
