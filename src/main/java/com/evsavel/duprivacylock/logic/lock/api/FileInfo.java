/*
 * Extends the app description with a size, a modification time and a type code.
 */
package com.evsavel.duprivacylock.logic.lock.api;

public interface FileInfo extends AppInfo
{
	long getSize();	
	long getModifiedTime();
	
	int getType();
}
