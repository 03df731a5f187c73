/*
 * Tapping an app icon while locking is enabled reveals that row's cover button and hides the one
 * the activity last remembered in floatButton, so the previously shown cover goes away when
 * another icon is tapped.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.ImageView;

class AppIconClickListener implements View.OnClickListener {
    final LockListAdapter adapter;

    AppIconClickListener(LockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (LockEncryActivity.lockEnabled) {
            // The holder was set as the icon's tag in getChildView.
            ChildViewHolder cvh = (ChildViewHolder) ((ImageView) v).getTag();
            if (this.adapter.activity.floatButton != null) {
                this.adapter.activity.floatButton.setVisibility(View.GONE);
            }
            if (cvh.coverButton != null) {
                cvh.coverButton.setVisibility(View.VISIBLE);
            }
            this.adapter.activity.floatButton = cvh.coverButton;
        }
    }
}
