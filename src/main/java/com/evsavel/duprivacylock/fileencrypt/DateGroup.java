/*
 * Holds one day's media items with its label and counts. getItem asks the owning source to fill
 * items on first access and returns null past the end.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.ArrayList;

public class DateGroup {
	final MediaSource source;
	public DateGroup(MediaSource source) {
		this.source = source;
	}
	String dateLabel;
	public ArrayList items;
	int totalCount;
	int selectedCount;
	
	public MediaItem getItem(int position) {
		if (items == null) {
			source.loadItems(this);
		}
		return position < items.size() ? (MediaItem) items.get(position) : null;
	}
}
