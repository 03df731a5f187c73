package com.evsavel.duprivacylock.obj;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: an installed app (a row of the apps provider) or a system item.
 */
public class AppInfo
{
	public String packageName;
	public String name;
	public String label;
	public String key;
	public String targetPackage;
	/**
	 * 0 = locked, 1 = unlocked, the same as the provider's "lock" column.
	 */
	public int lockState;
	/**
	 * 1 marks a system item; provider rows are 0.
	 */
	public int type;
	public int kind;
	public int checkState;
	public Drawable icon;
}
