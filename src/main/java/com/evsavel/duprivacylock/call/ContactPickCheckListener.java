/*
 * Records ticks in the contact picker: checking a row adds its number to activity.selectedNames
 * and unchecking removes it. CallContactDoneListener later reads these numbers.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CompoundButton;

class ContactPickCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ContactPickAdapter adapter;

    final String number;

    final CallContactViewHolder holder;

    ContactPickCheckListener(ContactPickAdapter adapter, String number,
            CallContactViewHolder holder) {
        this.adapter = adapter;
        this.number = number;
        this.holder = holder;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            adapter.activity.selectedNames.add(number);
            // Setting the box to the state it already reports triggers no further callback.
            holder.checkBox.setChecked(true);
        } else {
            adapter.activity.selectedNames.remove(number);
            holder.checkBox.setChecked(false);
        }
    }
}
