/*
 * Mirrors one main-list row's checkbox into activity.selectedItems, keyed by that row's number.
 */
package com.evsavel.duprivacylock.call;

import android.text.TextUtils;
import android.widget.CompoundButton;

class CallMainCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CallMainAdapter adapter;

    final String number;

    CallMainCheckListener(CallMainAdapter adapter, String number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Empty numbers are never selected, and the contains check keeps each number at most
            // once, so rebinding a ticked row adds nothing.
            if (!TextUtils.isEmpty(number) && !adapter.activity.selectedItems.contains(number)) {
                adapter.activity.selectedItems.add(number);
            }
        } else {
            // Unticking a number that is not selected leaves the list as it was.
            if (adapter.activity.selectedItems.contains(number)) {
                adapter.activity.selectedItems.remove(number);
            }
        }
    }
}
