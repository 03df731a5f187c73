/*
 * Toggles every item in one group when its header box is clicked, using the group's stored flag
 * rather than the box state to choose the direction. It sets the group's checked count to 0 or to
 * the group size, then rebuilds the list through the adapter. Last, it sets the select-all box
 * from all four group flags together with the summed counts.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;
import com.evsavel.duprivacylock.util.DebugLog;

class BrowserHistoryGroupCheckListener implements View.OnClickListener {
	final BrowserHistoryAdapter adapter;
	final int groupIndex;

	BrowserHistoryGroupCheckListener(BrowserHistoryAdapter adapter, int index) {
		this.adapter = adapter;
		this.groupIndex = index;
	}
	
	@Override
	public void onClick(View v) {
		// A group flagged checked is cleared; any other group, including a partly selected one,
		// becomes fully selected.
		if (adapter.activity.groupChecked.get(groupIndex)) {
			DebugLog.log("getGroupView", "false");
			for (final BookmarkItem item : adapter.activity.groupChildren.get(groupIndex)) {
				item.setSelected(false);
			}
			adapter.activity.groupCheckedCounts.put(groupIndex, 0);
			adapter.activity.groupChecked.put(groupIndex, false);
		} else {
			DebugLog.log("getGroupView", "true");
			for (final BookmarkItem item : adapter.activity.groupChildren.get(groupIndex)) {
				item.setSelected(true);
			}
			adapter.activity.groupChecked.put(groupIndex, true);
			adapter.activity.groupCheckedCounts.put(groupIndex, adapter.activity.groupChildren
					.get(groupIndex).size());
		}
		
		adapter.notifyDataSetChanged();
		
		boolean selectAll = true;

		// Any false flag leaves selectAll false, including the flag of an empty group.
		for (Boolean value : adapter.activity.groupChecked.values()) {
			if (value) {
				selectAll = true && selectAll;
			} else {
				selectAll = false;
			}
		}

		// Example: groups of 2, 0, 3 and 1 fully selected sum to 6. Select-all is checked only if
		// items also holds 6 items and every flag is true.
		int checkedSize = 0;
		for (int i = 0; i < 4; i++) {
			checkedSize += adapter.activity.groupCheckedCounts.get(i);
		}
		
		if (adapter.activity.items.size() == checkedSize && selectAll) {
			adapter.activity.selectAllBox.setChecked(true);
		} else {
			adapter.activity.selectAllBox.setChecked(false);
		}
	}
}
