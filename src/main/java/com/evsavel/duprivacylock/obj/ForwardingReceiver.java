/*
 * Passes the "packageName" and "type" extras of each broadcast to the ResultCallback given at
 * construction.
 */
package com.evsavel.duprivacylock.obj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.ResultCallback;

public class ForwardingReceiver extends BroadcastReceiver
{

	private ResultCallback dispatcher;

	public ForwardingReceiver(ResultCallback dispacher)
	{
		this.dispatcher = dispacher;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String packageName = intent.getStringExtra("packageName");
		// The type is -1 when the extra is absent. GeneralBroadcastReceiver also puts -1 on the
		// refresh broadcasts it sends.
		int type = intent.getIntExtra("type", -1);
		dispatcher.onResult(packageName, type);
	}

}
