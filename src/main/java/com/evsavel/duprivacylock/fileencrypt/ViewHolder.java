/*
 * Caches a list row's views and its RowInfo. Header rows use title and checkbox, and image rows
 * use the per-column arrays, each sized four to match the adapter's view ID tables.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	RowInfo info;
	View[] itemViews;
	TripleImageView[] tripleImages;
	TextView title;
	ImageView selectIcons[];
	ImageView checkbox;
	View padding;
	ImageView videoImages[];
	ImageView videoBackgrounds[];
	TextView durationTexts[];
	ImageView[] shaders;

	/**
	 * viewType is the layout resource the row was inflated from. getView compares it with
	 * RowInfo.layoutRes to decide whether the row can be reused.
	 */
	int viewType;
	int position;
	final DateListAdapter adapter;
	public ViewHolder(DateListAdapter adapter) {
    	this.adapter = adapter;
        itemViews = new View[4];
        tripleImages = new TripleImageView[4];
        selectIcons = new ImageView[4];
        videoImages = new ImageView[4];
        videoBackgrounds = new ImageView[4];
        durationTexts = new TextView[4];
        shaders = new ImageView[4];
    }
}
