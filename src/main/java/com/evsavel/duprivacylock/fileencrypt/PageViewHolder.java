package com.evsavel.duprivacylock.fileencrypt;

import android.widget.ImageView;

/**
 * Tag of one page view; mediaId is ids[position] taken before any pruning.
 */
class PageViewHolder {

	final MediaPagerAdapter adapter;

	 int position;
	 int mediaId;
	 ImageView imageView;

	 PageViewHolder(MediaPagerAdapter adapter) {
		this.adapter = adapter;
	}
}
