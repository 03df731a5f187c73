package com.evsavel.duprivacylock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;

/**
 * Opens MainActivity at its UNLOCK_SCREEN step (the verify screen). Not declared in the manifest:
 * its registrar, a lock-screen service, belongs to another version.
 */
public class UnlockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent goLock = new Intent();
        goLock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goLock.setClass(context, MainActivity.class);
        goLock.putExtra("index", MainStep.UNLOCK_SCREEN.ordinal());
        context.startActivity(goLock);
    }
}
