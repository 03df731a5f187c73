package com.evsavel.duprivacylock.logic.messaging.core;

/**
 * Told on the main thread each time a TimerHolder ticks.
 */
public interface TimerCallback {

	void onTick();

}
