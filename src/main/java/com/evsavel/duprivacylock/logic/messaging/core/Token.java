/*
 * Marker type with no methods; any Token can be used as a Target.
 */
package com.evsavel.duprivacylock.logic.messaging.core;

public interface Token extends Target {

}
