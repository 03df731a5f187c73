/*
 * Interface to the store of locked items. Callers query and edit locked paths and packages, read
 * entries and folders by index or path, and get or set a version. Because it is a Channel,
 * BaseComponentProvider.resolve keeps one cached instance per registered implementation.
 */
package com.evsavel.duprivacylock.logic.lock.api;

import com.evsavel.duprivacylock.logic.messaging.core.Channel;
import com.evsavel.duprivacylock.logic.messaging.core.Dispatcher;

import java.util.List;

public interface LockManager extends Channel, Dispatcher
{
	void reload();
	
	void setVersion(int ver);
	int getVersion();
	boolean isEnabled();
	
	boolean replaceLockedLists(List paths, List packages);
	void updateLocked(List paths, List packages);
	boolean removeItem(String pathOrPackage);
	boolean containsApp(String pkgName);
	boolean existsPath(String path);
	boolean isPathLocked(String path);
	boolean isLocked(int index);
	boolean moveEntry(String from, String to);
	
	int getLockedCount();
	int getItemAt(int index);
	
	AppInfo getAppInfo(int index);
	FileInfo getFileInfo(int index);
	FolderInfo getFolderAt(int index);
	FolderInfo getFolder(String path);
}
