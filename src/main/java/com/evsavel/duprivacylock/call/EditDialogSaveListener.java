/*
 * Saves a number typed into the main screen's entry dialog. An empty number shows a failure toast.
 * A number already present as an entry name in activity.items shows a duplicate toast. Otherwise
 * the dialog is cleared and dismissed, a loading indicator is shown, and the number with its name
 * is passed to callLogic.updateLocked.
 */
package com.evsavel.duprivacylock.call;

import android.text.TextUtils;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.ArrayList;
import java.util.List;

class EditDialogSaveListener implements android.view.View.OnClickListener {

    final CallMainMenuListener parent;

    EditDialogSaveListener(CallMainMenuListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        String number = this.parent.activity.dialog.getNumber();
        if (!(TextUtils.isEmpty(number))) {
            String name = this.parent.activity.dialog.getName();
            // The float menu collapses once a non-empty number is entered, even if the number then
            // turns out to be a duplicate.
            if (this.parent.activity.floatButton != null
                    && this.parent.activity.floatButton.isShown()) {
                this.parent.activity.floatButton.collapse();
            }
            int size = this.parent.activity.items.size();
            boolean existFlag = false;
            // Uses an exact string match against each entry name: 5551234 matches 5551234 but not
            // "555 1234".
            for (int i = 0; i < size; i++) {
                if (this.parent.activity.items.get(i) != null
                        && number.equals(((FolderInfo) this.parent.activity.items
                                .get(i)).getName())) {
                    existFlag = true;
                    break;
                }

            }

            if (existFlag) {
                this.parent.activity
                        .showToast(R.drawable.forbidden_bottom, this.parent.activity
                                .getResources().getString(R.string.haved_add_call));
            } else {
                Analytics.getInstance(this.parent.activity.getApplicationContext()).recordEvent(
                        "call_phone", "sasc", 1);
                List<String> files = new ArrayList<String>();
                List<String> names = new ArrayList<String>();
                files.add(number);
                // A null or empty name is stored as an empty string, which keeps both lists the
                // same length.
                names.add(TextUtils.isEmpty(name) ? "" : name);
                if (this.parent.activity.dialog != null) {
                    // The fields must be blanked because CallMainMenuListener reuses this dialog,
                    // which would otherwise open with the saved number still filled in.
                    this.parent.activity.dialog.setName("");
                    this.parent.activity.dialog.setNumber("");
                    this.parent.activity.dialog.dismiss();
                }
                // The indicator stays up until dismissLoading runs, as
                // CallMainAddCallback.onFinished does.
                this.parent.activity.showLoading();
                // updateLocked receives one number and its name as parallel single-element lists.
                this.parent.activity.callLogic.updateLocked(files, names);
            }

        } else {
            this.parent.activity.showToast(R.drawable.forbidden_bottom, this.parent.activity
                    .getResources().getString(R.string.add_failed));
        }
    }

}
