/*
 * A service that cannot be bound, since onBind returns null, and whose start and create callbacks
 * do no work of their own.
 */
package com.evsavel.duprivacylock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlarmService extends Service {

    int requestCode = 4387;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
