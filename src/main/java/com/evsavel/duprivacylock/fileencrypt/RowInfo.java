/*
 * Describes one list row: its layout, group index, first item offset and item count.
 */
package com.evsavel.duprivacylock.fileencrypt;

class RowInfo {
	final DateListAdapter adapter;
	RowInfo(DateListAdapter adapter) {
		this.adapter = adapter;
	}

	int layoutRes;
	int groupIndex, startOffset, itemCount;
}
