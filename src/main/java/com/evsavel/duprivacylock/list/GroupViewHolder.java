/*
 * Caches the title view of a group header row for reuse.
 */
package com.evsavel.duprivacylock.list;

import android.widget.TextView;

class GroupViewHolder {
    TextView groupName;
    final LockEncryActivity activity;

    GroupViewHolder(LockEncryActivity activity) {
        this.activity = activity;
    }
}
