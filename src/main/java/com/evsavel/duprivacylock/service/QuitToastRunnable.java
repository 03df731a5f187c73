/*
 * Posted to the main looper by ActvityInterceptService.postQuitToast; only when the relock mode is
 * "high" does it show the quit toast with the lock-delay icon and record two Analytics entries.
 */
package com.evsavel.duprivacylock.service;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.Analytics;

class QuitToastRunnable implements Runnable {
    final ActvityInterceptService service;

    QuitToastRunnable(ActvityInterceptService actvityInterceptService) {
        this.service = actvityInterceptService;
    }

    @Override
    public void run() {
        // Any relock mode other than "high" skips both the toast and the analytics records.
        if (LockSettings.getRelockMode().equals("high")) {
            this.service.showToast(this.service.getApplicationContext(),
                    R.drawable.lock_delay_toast_icon, this.service.getApplicationContext()
                            .getResources().getString(R.string.quit_msg));
            // Both records go through the Analytics instance obtained from
            // AppLockerApplication.getInstance(), not from the service's context.
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("htk", "htv", Integer.valueOf(1));
            Analytics.getInstance(AppLockerApplication.getInstance()).recordActive(4);
        }
    }
}
