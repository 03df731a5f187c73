package com.evsavel.duprivacylock.logic.messaging.core;

/**
 * Work that a Filter runs: execute off the main thread, then onComplete on the main thread.
 */
public interface Task {

	void execute();

	void onComplete();

}
