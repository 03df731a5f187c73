/*
 * Cancel listener for a dialog owned by PasswordForgetActivity: it reports result code 0, closes
 * the activity, and logs one of two statistics events chosen by the activity's keepOpen flag.
 */
package com.evsavel.duprivacylock.lock;

import android.content.DialogInterface;

import com.baidu.ipcs.das.StatisticsAgent;

class PasswordForgetCancelListener implements DialogInterface.OnCancelListener {

	final PasswordForgetActivity activity;

	PasswordForgetCancelListener(PasswordForgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.setResult(0);
		this.activity.finish();
		
		StatisticsAgent.getInstance().onEvent(activity.keepOpen ? 100531 : 100535);
	}
}
