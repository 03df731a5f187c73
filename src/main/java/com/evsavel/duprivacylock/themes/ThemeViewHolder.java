/*
 * Holds the thumbnail, title, selection and badge views of one grid cell; ThemeGridAdapter stores
 * it as the cell's tag so recycled cells skip findViewById.
 */
package com.evsavel.duprivacylock.themes;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
	final ThemeGridAdapter adapter;
	public ImageView thumbView;
	public TextView titleView;
	public ImageView selectView;
	public ImageView newBadgeView;

	public ThemeViewHolder(ThemeGridAdapter adapter, ImageView imgView, TextView txtView,
			ImageView selectView, ImageView newview) {
		this.adapter = adapter;
		thumbView = imgView;
		titleView = txtView;
		this.selectView = selectView;
		this.newBadgeView = newview;
	}
}
