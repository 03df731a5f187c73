/*
 * Adds a pinned date header to the custom gallery list by registering the activity as the
 * PinnedHeaderListView's update listener. The header callbacks map visible rows to positions and
 * states through the superclass helpers, and answer -1 for rows outside the laid-out children.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.list.PinnedHeaderListView;
import com.evsavel.duprivacylock.list.PinnedHeaderUpdateListener;

public class PinnedCustomGalleryActivity extends CustomGalleryActivity 
                      implements PinnedHeaderUpdateListener {

    private PinnedHeaderListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        listView = (PinnedHeaderListView) findViewById(R.id.dateList);
        // After the cast this check is false only when no dateList view was found, in which case
        // registration is skipped.
        if(listView instanceof PinnedHeaderListView) {
        	listView.setPinnedHeaderUpdateListener(this);
        }
    }
    

    @Override 
    public View getEmptyView() {
    	return super.getEmptyView();
    }
    
    @Override
    public int getHeaderPosition(int headerViewPosition) {
        // headerViewPosition indexes the list's currently laid-out child views, not adapter items;
        // any index outside them yields -1.
        if(headerViewPosition >=0 && headerViewPosition < listView.getChildCount()) {
            return super.getViewPosition(listView.getChildAt(headerViewPosition));
        } else {
            return -1;
        }
    }
    @Override
    public int getHeaderState(int headerViewPosition) {
        if(headerViewPosition >=0 && headerViewPosition < listView.getChildCount()) {
            return super.getViewState(listView.getChildAt(headerViewPosition));
        } else {
            return -1;
        }
    }
    
    @Override
    public int getCount() {
         return super.getCount();
    }
    @Override
    public void configurePinnedHeader(View headerView, int pos) {
        super.setItemChecked(headerView, pos);
    }
}
