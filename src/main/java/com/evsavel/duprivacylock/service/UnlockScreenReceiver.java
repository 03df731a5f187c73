package com.evsavel.duprivacylock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;

/**
 * Declared in the manifest for USER_PRESENT: once the device is unlocked, MainActivity opens the
 * verify screen through its UNLOCK_SCREEN step.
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
