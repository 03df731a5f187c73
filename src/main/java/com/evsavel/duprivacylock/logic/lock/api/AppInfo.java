/*
 * A Target that describes an app entry by its path and name.
 */
package com.evsavel.duprivacylock.logic.lock.api;

import com.evsavel.duprivacylock.logic.messaging.core.Target;

public interface AppInfo extends Target
{
	String getPath();
	String getName();
}
