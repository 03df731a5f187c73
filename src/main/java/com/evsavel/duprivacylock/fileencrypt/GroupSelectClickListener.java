/*
 * Toggles a whole date group from its header checkbox. If any item is unselected, all of its items
 * go into the adapter's selectedItems; otherwise all are removed. The group's selectedCount is
 * then set to the total or to zero, analytics events are recorded, and the count label is
 * refreshed before the list rebinds.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.ArrayList;

class GroupSelectClickListener implements View.OnClickListener {
	final DateListAdapter adapter;
	GroupSelectClickListener(DateListAdapter adapter) {
    	this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
        // The checkbox's parent carries the header row's ViewHolder. A groupIndex of -1 comes from
        // bindDateItem when the header was out of range.
        ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
        RowInfo ri = holder.info;
        if (ri.groupIndex == -1) return;
        //向点击一样，select or unselect
        final DateGroup group = (DateGroup) adapter.dataStore.items.get(ri.groupIndex);
        boolean select = group.selectedCount < group.totalCount;
        for (MediaItem item : (ArrayList<MediaItem>) group.items) {
            if (select) {
                // An item that is already selected is stored again under the same id, so no
                // duplicate entry arises and the label count stays right.
                adapter.selectedItems.append(item.id, item);
            } else {
                adapter.selectedItems.remove(item.id);
            }
        }
        if (AppMode.isImageMode()) {
            Analytics.getInstance(adapter.context).recordEvent("fhp", "fhpsac", 1);
        } else {
            Analytics.getInstance(adapter.context).recordEvent("fhp", "fhvsac", 1);
        }

        if (select) {
            group.selectedCount = group.totalCount;
            if (AppMode.isReportEnabled()) {
                if (AppMode.isImageMode()) {
                    //print staticstics
                    StatisticsAgent.getInstance().onEvent(102006);
                } else {
                    StatisticsAgent.getInstance().onEvent(102018);
                }
            }

        } else {
            group.selectedCount = 0;
            if (AppMode.isReportEnabled()) {
                if (AppMode.isImageMode()) {
                    //print statistics
                    StatisticsAgent.getInstance().onEvent(102007);
                } else {
                    StatisticsAgent.getInstance().onEvent(102019);
                }
            }
        }
        adapter.countText.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
        adapter.notifyDataSetChanged();
    }
}
