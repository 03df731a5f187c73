/*
 * Serves the guide's pre-inflated page views to the ViewPager, using each View itself as the page
 * key, so isViewFromObject is an identity check.
 */
package com.evsavel.duprivacylock.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

    final GuideActivityNew activity;
    private List pages;

    public GuidePagerAdapter(GuideActivityNew activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in the list, so instantiateItem can add the same
        // instance again when the user swipes back.
        View v = (View) pages.get(position);
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = (View) pages.get(position);
        container.addView(v, 0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
