/*
 * Holds one SMS row built by HiddenCallManager.loadEntries, adding the message body and date to
 * what ContactInfo carries; the constructor takes the application context from LogicRegistry.
 */
package com.evsavel.duprivacylock.logic.calllog;

import android.content.Context;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockedAppInfo;

public class SmsHiddenItem extends ContactInfo implements LockedAppInfo {
	private Context context = null;
	private long date = 0;
	private String body = null;

	public SmsHiddenItem() {
		context = LogicRegistry.getContext();
		getSize();
	}

	private void getSize() {
	}

	public void setDate(long dt) {
		this.date = dt;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
