/*
 * Keeps one service both started and bound, addressed by an action and optionally a package. The
 * constructor binds at once. The bound flag tells ServiceConnectionProxy whether to rebind after a
 * disconnect, and unbindAndStop clears it before releasing the service.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

class SelfProtectBinding {
	String packageName;
	Context context;
	String action;
	ServiceConnection connection;
	ServiceConnection userConnection;
	boolean bound;

	SelfProtectBinding(Context context, String packageName, String action,
			ServiceConnection connection) {
		this.connection = new ServiceConnectionProxy(this);

		this.context = context.getApplicationContext();
		this.packageName = packageName;
		this.action = action;
		this.userConnection = connection;

		this.startAndBind();
	}

	boolean startAndBind() {
		boolean success;

		try {
			Intent intent = new Intent();
			if (packageName != null) {
				intent.setPackage(packageName);
			}
			intent.setAction(action);
			Log.i("selfprotect.api", String.format("start & bind: (%s)%s",
					packageName, action));

			// Starting as well as binding keeps the service running after an unbind, which is why
			// unbindAndStop also calls stopService.
			this.context.startService(intent);
			Context inner = this.context.getApplicationContext();
			inner.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);

			// Reached only when both calls return without throwing; on an exception bound keeps
			// its old value and false is returned.
			this.bound = true;
			success = true;
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	void unbindAndStop() {
		if (this.bound) {
			// Cleared before unbinding so the proxy's disconnect handler, which rebinds while
			// bound is true, leaves the service alone.
			this.bound = false;
			Log.i("selfprotect.api", String.format("unbind & stop: (%s)%s",
					packageName, action));

			Context inner = this.context.getApplicationContext();
			inner.unbindService(this.connection);

			Intent intent = new Intent();
			if (packageName != null) {
				intent.setPackage(packageName);
			}
			intent.setAction(action);
			intent.putExtra("stop", true);
			this.context.stopService(intent);
		}
	}
}
