/*
 * Keeps the three views of one inflated theme row, stored as the row's tag so ThemeListAdapter can
 * rebind a recycled row without looking the views up again.
 */
package com.evsavel.duprivacylock.themes;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeListViewHolder {
    final ThemeListAdapter owner;

    public ImageView preview;
	public ImageView selectMark;
	public TextView  title;

	public ThemeListViewHolder(ThemeListAdapter owner, ImageView preview, TextView title, ImageView selectMark) {
        this.owner = owner;
		this.preview = preview;
		this.title   = title;
		this.selectMark = selectMark;
	}
}
