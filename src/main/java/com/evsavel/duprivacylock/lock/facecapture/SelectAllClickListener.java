/*
 * Click handler for the select-all checkbox; it runs after the box has toggled, so isChecked gives
 * the new state. Checking the box empties uncheckedIds, which selects every row, and sets
 * selectedCount to totalCount. Unchecking it puts every known id back into uncheckedIds and sets
 * selectedCount to 0. Both paths show the row checkboxes and update the action button's label and
 * background.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.Set;

class SelectAllClickListener implements View.OnClickListener {

	final BreakInAlertRecordActivity activity;

	SelectAllClickListener(BreakInAlertRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Analytics.getInstance(activity).recordEvent("braek_in_record", "birsabc", Integer.valueOf(1));
		if (activity.selectAllBox.isChecked()) {
			activity.adapter.checkboxVisible = true;
			activity.adapter.uncheckedIds.clear();
			activity.adapter.notifyDataSetChanged();
			activity.selectedCount=activity.totalCount;
            activity.actionButton.setText(String.format(activity.actionLabel, activity.selectedCount));
    		if(activity.selectedCount<=0){
    			activity.actionButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
    		}else{
    			activity.actionButton.setBackgroundResource(R.drawable.long_green_button);
    		}
		} else {
			activity.adapter.checkboxVisible = true;
			activity.adapter.uncheckedIds.clear();
			// Copies each id from allIds, so the unchecked set holds the same ids while staying a
			// separate set object.
			for(int i: (Set<Integer>) activity.adapter.allIds){
				activity.adapter.uncheckedIds.add(i);
			}
			activity.adapter.notifyDataSetChanged();
			activity.selectedCount=0;
            activity.actionButton.setText(String.format(activity.actionLabel, activity.selectedCount));
    		if(activity.selectedCount<=0){
    			activity.actionButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
    		}else{
    			activity.actionButton.setBackgroundResource(R.drawable.long_green_button);
    		}
		}
	}
}
