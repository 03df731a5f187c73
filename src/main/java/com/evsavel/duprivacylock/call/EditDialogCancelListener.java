package com.evsavel.duprivacylock.call;

import android.view.View;

class EditDialogCancelListener implements View.OnClickListener {

    final CallMainMenuListener parent;

    EditDialogCancelListener(CallMainMenuListener parent) {
        this.parent = parent;
    }

    /**
     * Closes the entry dialog without saving and closes the float menu if it is showing.
     */
    public void onClick(View v) {
        if (this.parent.activity.dialog != null) {
            this.parent.activity.dialog.dismiss();
        }
        if (this.parent.activity.floatButton != null
                && this.parent.activity.floatButton.isShown()) {
            this.parent.activity.floatButton.collapse();
        }

    }

}
