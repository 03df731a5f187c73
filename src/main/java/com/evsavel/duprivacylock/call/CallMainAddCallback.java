/*
 * Reacts to the end of an add run reported through LockCallback. It always hides the loading
 * indicator, and only on success shows a confirmation toast and reloads the list. Update and
 * progress reports are ignored.
 */
package com.evsavel.duprivacylock.call;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;

import java.util.List;

class CallMainAddCallback implements LockCallback {
    final CallMainActivity activity;

    CallMainAddCallback(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onUpdate() {
    }

    public void onProgress(int total) {
    }

    public void onFinished(boolean success, List failedItems,
            List successItems) {
        activity.dismissLoading();
        if (success) {
            activity.showToast(R.drawable.done, activity.getResources()
                    .getString(R.string.call_add_sucess));
            activity.refreshList();
        }
    }
}
