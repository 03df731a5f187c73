/*
 * Holds the three views of one browser history child row, stored as the row's tag so a recycled
 * row skips the view lookups.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.widget.CheckBox;
import android.widget.TextView;

class ChildViewHolder {
	TextView titleView;

	TextView contentView;

	CheckBox checkBox;
	
	final BrowserHistoryAcitivity activity;
	
	ChildViewHolder(BrowserHistoryAcitivity activity) {
		this.activity = activity;
	}
}
