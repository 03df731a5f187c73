/*
 * Opens an edit dialog for one saved number from the detail screen. Each click builds a fresh
 * ConfirmDialog and stores it in activity.dialog so other listeners can reach it. It pre-fills the
 * name from the FolderInfo with name editing turned off. The cancel and save buttons go to
 * DismissClickListener and ConfirmClickListener, both handed this listener so they can reach
 * activity and folder.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.ConfirmDialog;

class CallDetailEditListener implements View.OnClickListener {

    final CallMainDetailActivity activity;

    final FolderInfo folder;

    CallDetailEditListener(CallMainDetailActivity activity, FolderInfo folder) {
        this.activity = activity;
        this.folder = folder;
    }

    public void onClick(View v) {
        // A new dialog replaces any earlier one in activity.dialog, so settings from a previous
        // click never carry over.
        activity.dialog = new ConfirmDialog(
                activity);
        activity.dialog.setEditable(true);
        activity.dialog.setTitle(R.string.edit_data);
        activity.dialog.setNameEditable(false);
        activity.dialog.setName(folder.getName());
        activity.dialog.setCancelButton(activity.getResources()
                .getString(R.string.call_cancel), new DismissClickListener(this));
        activity.dialog.setConfirmButton(activity.getResources().getString(R.string.call_save),
                new ConfirmClickListener(this));
        activity.dialog.show();
        // Recorded after show, once per opening.
        Analytics.getInstance(activity.getApplicationContext()).recordEvent("call_phone", "eus", 1);
    }

}
