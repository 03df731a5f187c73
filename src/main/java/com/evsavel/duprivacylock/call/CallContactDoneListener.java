/*
 * Handles the confirm click on the contact picker. It reads the numbers ticked in
 * activity.selectedNames and passes each one to callLogic.removeItem. Only the numbers for which
 * that call returns false go back to the caller, as a string list extra named "list". The activity
 * finishes in every branch.
 */
package com.evsavel.duprivacylock.call;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evsavel.duprivacylock.R;

import java.util.ArrayList;

class CallContactDoneListener implements View.OnClickListener {

    final CallContackActivity activity;

    CallContactDoneListener(CallContackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // With nothing ticked it shows a warning toast but still finishes with RESULT_OK, the same
        // outcome as when every number is filtered out below.
        if (activity.selectedNames.size() == 0) {
            activity.showToast(R.drawable.forbidden_bottom, activity.getResources().getString(
                    R.string.no_select_any_item));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        } else {
            ArrayList<String> selectedAddedList = new ArrayList<String>();
            int msize = activity.selectedNames.size();
            // keep only the numbers that are not blocked yet
            for (int i = 0; i < msize; i++) {
                // removeItem runs for every selected number; example: selected [A, B], where it
                // returns true for A, gives selectedAddedList [B].
                if (!(activity.callLogic.removeItem((String) activity.selectedNames.get(i)))) {
                    selectedAddedList.add(
                            (String) activity.selectedNames.get(i));
                }
            }

            if (selectedAddedList.size() == 0) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, CallMainActivity.class);
                intent.putStringArrayListExtra("list", selectedAddedList);
                // The caller must read the "list" extra from this intent together with result code
                // 0.
                activity.setResult(0, intent);
                activity.finish();
            }
        }
    }
}
