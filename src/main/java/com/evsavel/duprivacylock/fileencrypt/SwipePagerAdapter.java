package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are plain views made by createPageView. Every page is rebuilt on
 * notifyDataSetChanged, and the page on screen is kept as the current page view.
 */
abstract class SwipePagerAdapter extends PagerAdapter {
	ViewPager viewPager;
	private View currentPageView;

	SwipePagerAdapter(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * The page view for that position, or null when there is nothing to show.
	 */
	abstract View createPageView(int position, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = createPageView(position, container);
		if (page == null) {
			page = new View(container.getContext());
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		if (object == currentPageView) {
			currentPageView = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		currentPageView = (View) object;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	View getCurrentPageView() {
		return currentPageView;
	}
}
