/*
 * Holds a contact's number and name for the AppInfo interface, with getName returning the number
 * and getPath the name. CallRecord extends it, and the Context is copied from LogicRegistry at
 * construction.
 */
package com.evsavel.duprivacylock.logic.calllog;

import android.content.Context;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.AppInfo;

public class ContactInfo implements AppInfo {
	private Context context = null;
	private String number = null;
	private String name = null;
	
	public ContactInfo() {
		super();
		
		context = LogicRegistry.getContext();
		
		init();
	}

	private void init() {
		
	}
	
	@Override
	public String getName() {
		return number;
	}

	@Override
	public String getPath() {
		return name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}
}
