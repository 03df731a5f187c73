package com.evsavel.duprivacylock.list;

import android.view.View;

/**
 * Supplies and binds the pinned group header of PinnedHeaderExpandableListView.
 */
public interface HeaderUpdateListener {
    View createHeaderView();

    void bindHeaderView(View headerView, int groupIndex);

    /**
     * Told every touch position the list intercepts.
     */
    void hideFloatButton(float motionX, float motionY);
}
