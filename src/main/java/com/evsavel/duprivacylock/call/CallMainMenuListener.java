/*
 * Handles the float menu on the main call screen. "custom" opens the shared ConfirmDialog for
 * typing a number and name, which EditDialogSaveListener saves. "contact" and "call" open
 * CallContackActivity for a result, unless callLogic.isLocked reports that option as blocked, in
 * which case a toast is shown. toggleMode flips activity.refreshOnResume and logs which way it
 * went, and any other item id does nothing.
 */
package com.evsavel.duprivacylock.call;

import android.content.Intent;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.ConfirmDialog;
import com.evsavel.duprivacylock.view.MenuActionListener;

class CallMainMenuListener implements MenuActionListener {

    final CallMainActivity activity;

    CallMainMenuListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onMenuSelected(String itemId) {
        if (itemId.equals("custom")) {
            Analytics.getInstance(activity.getApplicationContext())
                    .recordEvent("call_phone", "spa", 1);
            // The dialog is created once and then reused, so the title, editable flag and both
            // buttons are set again on every opening. Leftover text is cleared by
            // EditDialogSaveListener.
            if (activity.dialog == null) {
                activity.dialog = new ConfirmDialog(activity);
            }
            activity.dialog.setTitle(R.string.edit_data);
            activity.dialog.setEditable(true);
            activity.dialog.setCancelButton(activity.getResources().getString(R.string.call_cancel),
                    new EditDialogCancelListener(this));
            activity.dialog.setConfirmButton(activity.getResources().getString(R.string.call_save),
                    new EditDialogSaveListener(this));
            activity.dialog.show();
        } else if (itemId.equals("contact")) {
            if (activity.callLogic.isLocked(4)) {
                activity.showToast(R.drawable.forbidden_bottom, activity
                        .getResources().getString(R.string.fobiden_contact));
            } else {
                Intent intent = new Intent(activity, CallContackActivity.class);
                // The "call" extra is "contact" here and "call" in the branch below; both use
                // request code 0, so their results arrive in onActivityResult with the same code.
                intent.putExtra("call", "contact");
                activity.startActivityForResult(intent, 0);
                Analytics.getInstance(activity.getApplicationContext()).recordEvent("call_phone",
                        "ccpa", 1);
            }
        } else if (itemId.equals("call")) {
            if (activity.callLogic.isLocked(1)) {
                activity.showToast(R.drawable.forbidden_bottom, activity
                        .getResources().getString(R.string.fobiden_call));
            } else {
                Intent intent = new Intent(activity, CallContackActivity.class);
                intent.putExtra("call", "call");
                activity.startActivityForResult(intent, 0);
                Analytics.getInstance(activity.getApplicationContext()).recordEvent("call_phone",
                        "cpa", 1);
            }
        }
    }

    public void onDismiss() {

    }

    @Override
    public void toggleMode() {
        // Each direction logs its own event name before flipping, so the event reflects the state
        // being left.
        if (activity.refreshOnResume) {
            Analytics.getInstance(
                    AppLockerApplication.getInstance()).recordEvent(
                    "call_phone", "cpbcasa", 1);
            activity.refreshOnResume = false;
        } else {
            Analytics.getInstance(
                    AppLockerApplication.getInstance()).recordEvent(
                    "call_phone", "cpbcasd", 1);
            activity.refreshOnResume = true;
        }
    }
}
