/*
 * Holds one main-list row's views so a recycled row is rebound without findViewById;
 * CallMainAdapter fills them when it inflates the row.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CallMainViewHolder {

    TextView timeView;

    TextView nameView;

    TextView answerView;

    CheckBox checkBox;

    ImageView photoView;

    ImageView noticeView;

    TextView missView;

    TextView callView;

    final CallMainActivity activity;

    CallMainViewHolder(CallMainActivity activity) {
        this.activity = activity;
    }

}
