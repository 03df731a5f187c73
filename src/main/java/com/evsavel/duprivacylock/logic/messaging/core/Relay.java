/*
 * Combines Target and Dispatcher, so one object also receives events and errors.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Relay extends Target, Dispatcher {

}
