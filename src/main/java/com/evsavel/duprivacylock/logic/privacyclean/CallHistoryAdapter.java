/*
 * Shows the call log entries held in the activity's items list in a list view. Count, item and row
 * contents all read activity.items and activity.editMode each time they are asked for, so calling
 * notifyDataSetChanged after either changes is what repaints the rows. Rows reuse inflated views
 * through a ViewHolder stored in each view's tag.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

class CallHistoryAdapter extends BaseAdapter {
	final CallHistoryActivity activity;
	private Context context;

	public CallHistoryAdapter(CallHistoryActivity activity, Context c_cxt) {
		this.activity = activity;
		this.context = c_cxt;
	}

	public int getCount() {
		return activity.items.size();
	}

	public Object getItem(int position) {
		return activity.items.get(position);
	}

	/**
	 * Ids are positions, so they are not stable when items changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row takes the holder
		// from its tag, so findViewById is not repeated while scrolling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sms_list_item, null);
			holder = new ViewHolder(activity);
			holder.bodyText = (TextView) convertView.findViewById(R.id.body);
			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The top line prefers the cached contact name and falls back to the caller when no name
		// is cached.
		if (activity.items.get(position).getCachedName() != null) {
			holder.numberText.setText(activity.items.get(position).getCachedName());
		} else {
			holder.numberText.setText(activity.items.get(position).getCaller());
		}

		holder.bodyText.setText(activity.items.get(position).getCaller());
		// The checkbox shows only in edit mode and mirrors the item's selected flag; outside edit
		// mode it is GONE, so it takes no space in the row.
		if (activity.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(activity.items.get(position).isSelected());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

}
