package com.evsavel.duprivacylock.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the loaded recommend list and closes the loading dialog.
 */
class UiHandler extends Handler {
    final LockRecommendActivity activity;

    UiHandler(LockRecommendActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.recommendAdapter = new RecommendAdapter(this.activity);
        this.activity.recommendListView.setAdapter(this.activity.recommendAdapter);
        this.activity.updateProtectButton();
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
