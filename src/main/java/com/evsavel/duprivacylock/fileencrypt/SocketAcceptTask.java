package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the helper, then blocks until one client connects on local port 9528, so it must run off
 * the UI thread.
 */
final class SocketAcceptTask implements Runnable {

	final Context context;
	final String updateName;

	SocketAcceptTask(Context context, String updateName) {
		this.context = context;
		this.updateName = updateName;
	}

	@Override
	public void run() {
		try {
			SelfDefenceHelper.releaseAndExecute(context, "liveupdater", updateName);
			// An open server socket is reused, so a later run does not bind the same port a second
			// time.
			if (SelfDefenceHelper.serverSocket == null || SelfDefenceHelper.serverSocket.isClosed()) {
				SelfDefenceHelper.serverSocket = new ServerSocket(9528);
			}
			SelfDefenceHelper.socket = SelfDefenceHelper.serverSocket.accept();
			Log.i("SelfDefenceHelper", "start succeed");
		} catch (IOException ex) {
			// A bind or accept failure is only logged; the socket field keeps its old value.
			Log.i("SelfDefenceHelper", "start failed, message is :" + ex.getMessage());
		}
	}
}
