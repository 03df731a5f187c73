package com.evsavel.duprivacylock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;

class UnlockScreenReceiver extends BroadcastReceiver {
    final LockScreenService service;

    UnlockScreenReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent goLock = new Intent();
        goLock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goLock.setClass(context, MainActivity.class);
        goLock.putExtra("index", MainStep.UNLOCK_SCREEN.ordinal());
        context.startActivity(goLock);
    }
}
