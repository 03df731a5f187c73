/*
 * Holds the three child views of one call history row, kept in the row view's tag by
 * CallHistoryAdapter.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
	TextView numberText;
	TextView bodyText;
	CheckBox checkBox;
	final CallHistoryActivity activity;

	ViewHolder(CallHistoryActivity activity) {
		this.activity = activity;
	}

}
