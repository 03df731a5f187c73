/*
 * Caches one row's views for the picker adapters so that recycled rows skip findViewById;
 * ContactPickAdapter never fills timeView, so it stays null there.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CheckBox;
import android.widget.TextView;

class CallContactViewHolder {

    TextView nameView;

    TextView timeView;

    TextView phoneView;

    CheckBox checkBox;

    final CallContackActivity activity;

    CallContactViewHolder(CallContackActivity activity) {
        this.activity = activity;
    }

}
