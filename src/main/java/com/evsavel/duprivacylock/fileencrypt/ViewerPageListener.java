package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.polites.android.GestureImageView;
import com.evsavel.duprivacylock.R;

class ViewerPageListener implements ViewPager.OnPageChangeListener {

	final MediaViewerActivity viewer;
	 ViewerPageListener(MediaViewerActivity viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ImageView selected = (ImageView) viewer.findViewById(R.id.checkbox);
		if (selected != null) {
			// The checkbox shows the selection state of the page at position and is updated on
			// every scroll callback.
			selected.setSelected(viewer.pagerAdapter.selectedIds.contains(viewer.pagerAdapter.ids[position]));
		}

		if (viewer.currentPosition != position) {
			viewer.currentPosition = position;
		}

		// The three tests amount to equality: a repeated offset while dragging returns early.
		if (viewer.scrolling && viewer.lastScrollPosition <= positionOffsetPixels
				&& viewer.lastScrollPosition >= positionOffsetPixels
				&& viewer.lastScrollPosition == positionOffsetPixels) {
			return;
		} else {
			viewer.lastScrollPosition = positionOffsetPixels;
		}
	}

	protected void resetZoom(View v) {
		GestureImageView imageView = (GestureImageView) v.findViewById(R.id.image);

		if (imageView != null) {
			imageView.f();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Reset so the next onPageScrolled records the new position.
		viewer.currentPosition = -1;
		for (int i = 0; i < viewer.pager.getChildCount(); i++) {
			// Every page except the current one gets its zoom reset.
			if (viewer.pager.getChildAt(i) != viewer.pagerAdapter.getCurrentPageView()) {
				resetZoom(viewer.pager.getChildAt(i));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		{
			if (state == ViewPager.SCROLL_STATE_IDLE) {

				viewer.imageLoader.resume();

			} else {
				viewer.imageLoader.pause();
			}

			// Scrolling is true only while dragging, not while settling.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				viewer.scrolling = true;
			} else {
				viewer.scrolling = false;
			}
		}
	}
}
