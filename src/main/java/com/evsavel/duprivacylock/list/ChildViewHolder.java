/*
 * Holds the views of one child row plus the row's current group and child positions and package
 * name, which getChildView rewrites on every bind so click listeners read the row's present data.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.view.LockSwitchButton;

class ChildViewHolder {
    Button coverButton;
    ImageView coverLabel;
    int groupPosition;
    ImageView iconView;
    View lineView;
    TextView nameView;
    String packageName;
    int childPosition;
    LockSwitchButton switchButton;
    final LockEncryActivity activity;

    ChildViewHolder(LockEncryActivity activity) {
        this.activity = activity;
    }
}
