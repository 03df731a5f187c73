/*
 * A marker subtype of AppInfo that adds no members.
 */
package com.evsavel.duprivacylock.logic.lock.api;

public interface LockedAppInfo extends AppInfo
{

}
