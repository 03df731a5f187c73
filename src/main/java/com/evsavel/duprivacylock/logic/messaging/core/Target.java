/*
 * Empty root type extended by Channel, Filter, Relay, Request and Token.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Target {

}
