/*
 * A Target that decides, for each Task, whether to accept it.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Filter extends Target {
	
	boolean accept(Task task);
	
}
