/*
 * Row click handler for the break-in list. Outside edit mode it marks the row read and opens
 * BreakInAlertRecordPreview at that position. In edit mode it flips the row's checkbox instead.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final BreakInAlertRecordActivity activity;

	RecordItemClickListener(BreakInAlertRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		if (!activity.editMode) {
			if(activity.cursor!=null && activity.cursor.moveToPosition(position)){
				activity.adapter.markRead(position);
			}
			Intent intent = new Intent(activity,BreakInAlertRecordPreview.class);
			// The list position is passed as it is, because the preview queries the same table in
			// the same _id-descending order.
			intent.putExtra("preview_position", position);
			activity.startActivity(intent);

            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("breakin", "bdpd", Integer.valueOf(1));
		} else {
			CheckBox cb= (CheckBox) v.findViewById(R.id.checkbox);
			if(cb!=null){
				cb.setChecked(!cb.isChecked());
			}
		}
		
	}
}
