package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	ItemClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	final CallHistoryActivity activity;

	/**
	 * Toggles only in edit mode; position indexes items directly, the same list the adapter
	 * reads.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.editMode) {
			activity.items.get(position).setSelected(!activity.items.get(position).isSelected());
			activity.adapter.notifyDataSetChanged();
			activity.refreshView();
		}
	}

}
