/*
 * Handles a tap on a history row in edit mode by flipping that item's selected flag and keeping
 * the group and select-all boxes in step with it. It adjusts the group's checked count by one,
 * rebuilds the list through the adapter, and checks the group's box once the count reaches the
 * group size. Last, it checks the select-all box only when every item is selected and every
 * non-empty group is flagged checked. Outside edit mode the tap is consumed with no change.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;

class BrowserHistoryChildClickListener implements ExpandableListView.OnChildClickListener {
	
	private final BrowserHistoryAcitivity activity;

	BrowserHistoryChildClickListener(BrowserHistoryAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (activity.editMode) {
			boolean selected = !activity.groupChildren.get(groupPosition).get(
					childPosition).isSelected();
			activity.groupChildren.get(groupPosition).get(childPosition)
					.setSelected(selected);

			if (selected) {
				activity.groupCheckedCounts.put(groupPosition,
						activity.groupCheckedCounts.get(groupPosition) + 1);
			} else {
				activity.groupCheckedCounts.put(groupPosition,
						activity.groupCheckedCounts.get(groupPosition) - 1);
			}

			// The group's header must already be cached in groupViews for the lookup below, which
			// getGroupView does the first time the group is shown.
			activity.adapter.notifyDataSetChanged();

			CheckBox box = (CheckBox) activity.groupViews.get(groupPosition)
					.findViewById(R.id.selectOneGroupAll);

			// Example: in a group of 3 items, reaching a count of 3 checks its box, and dropping
			// back to 2 unchecks it.
			if (activity.groupCheckedCounts.get(groupPosition) >= activity.groupChildren
					.get(groupPosition).size()) {
				box.setChecked(true);
				activity.groupChecked.put(groupPosition, true);
			} else {
				box.setChecked(false);
				activity.groupChecked.put(groupPosition, false);
			}
			
			boolean selectAll = true;
			for (BookmarkItem item : activity.items) {
				if (item.isSelected()) {
					selectAll = true && selectAll;
				} else {
					selectAll = false;
					break;
				}
			}

			// with every item selected, the select-all box still needs every group checked
			if (selectAll) {
				for (Integer group : activity.groupChecked.keySet()) {
					if (!activity.groupChecked.get(group)
							&& !activity.groupChildren.get(group).isEmpty()) {
						selectAll = false;
					}
				}
			}
			
			if (selectAll) {
                activity.selectAllBox.setChecked(true);
            } else {
            	activity.selectAllBox.setChecked(false);
            }
		}
		// Returning true marks the click as handled in both modes.
		return true;
	}
}
