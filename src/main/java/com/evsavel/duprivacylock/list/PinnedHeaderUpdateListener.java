package com.evsavel.duprivacylock.list;

import android.view.View;

/**
 * Supplies the pinned section header of PinnedHeaderListView.
 */
public interface PinnedHeaderUpdateListener {
    /**
     * The header view drawn over the list.
     */
    View getEmptyView();

    void configurePinnedHeader(View headerView, int section);

    /**
     * 0 collapses the header.
     */
    int getCount();

    /**
     * Section of the header row at that child index, or -1 when it is no header row.
     */
    int getHeaderState(int childIndex);

    /**
     * Section that contains the row at that child index.
     */
    int getHeaderPosition(int childIndex);
}
