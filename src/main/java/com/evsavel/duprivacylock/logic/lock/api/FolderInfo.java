/*
 * A Target for a folder: its path, name and a time value, plus lists of its files, subfolders and
 * locked apps.
 */
package com.evsavel.duprivacylock.logic.lock.api;

import com.evsavel.duprivacylock.logic.messaging.core.Target;

import java.util.List;

public interface FolderInfo extends Target
{
	String getPath();
	String getName();
	long getTime();
	
	List getFiles();
	List getSubFolders();
	List getLockedApps();
}
