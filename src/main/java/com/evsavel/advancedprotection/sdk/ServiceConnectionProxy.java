/*
 * Relays connection callbacks from the system to the owner's optional user connection. After a
 * disconnect, it rebinds through the owner while the owner still counts as bound.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ServiceConnectionProxy implements ServiceConnection {
	final SelfProtectBinding owner;

	ServiceConnectionProxy(SelfProtectBinding owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (this.owner.userConnection != null) {
			this.owner.userConnection.onServiceConnected(name, service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (this.owner.userConnection != null) {
			this.owner.userConnection.onServiceDisconnected(name);
		}
		// bound is false after unbindAndStop, so a deliberate release does not trigger this
		// rebind.
		if (this.owner.bound) {
			Log.i("selfprotect.api",
					String.format("rebinding to %s", this.owner.action));
			this.owner.startAndBind();
		}
	}
}
