package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Support ViewPager that passes page changes on to every listener added with
 * addOnPageChangeListener, as the viewers add one in the base class and one in the screen.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		if (listeners.isEmpty()) {
			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {
					for (OnPageChangeListener l : listeners) {
						l.onPageScrolled(position, offset, offsetPixels);
					}
				}

				@Override
				public void onPageSelected(int position) {
					for (OnPageChangeListener l : listeners) {
						l.onPageSelected(position);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					for (OnPageChangeListener l : listeners) {
						l.onPageScrollStateChanged(state);
					}
				}
			});
		}
		listeners.add(listener);
	}
}
