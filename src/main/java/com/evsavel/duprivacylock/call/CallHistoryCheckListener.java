/*
 * Keeps activity.selectedNames in step with one history row's checkbox: ticking adds the row's
 * number and unticking removes it.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CompoundButton;

class CallHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CallHistoryAdapter adapter;

    final String number;

    final CallContactViewHolder holder;

    CallHistoryCheckListener(CallHistoryAdapter adapter, String number,
            CallContactViewHolder holder) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            adapter.activity.selectedNames.add(number);
            // Setting a CompoundButton to the state it already has is a no-op, so this does not
            // re-enter the listener.
            holder.checkBox.setChecked(true);
        } else {
            adapter.activity.selectedNames.remove(number);
            holder.checkBox.setChecked(false);
        }

    }
}
