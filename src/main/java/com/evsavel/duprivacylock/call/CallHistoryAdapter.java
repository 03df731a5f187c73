/*
 * Feeds the call-history list on the picker screen from activity.calls, one FileInfo per row, and
 * lets the user tick numbers into activity.selectedNames. Rows are recycled through a
 * CallContactViewHolder kept in the view tag. Each bind fills the name, a formatted time and the
 * number. It then restores the tick from selectedNames before attaching a fresh
 * CallHistoryCheckListener for that row's number.
 */
package com.evsavel.duprivacylock.call;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.util.TimeFormatter;

class CallHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final CallContackActivity activity;

    public CallHistoryAdapter(CallContackActivity activity, Context context, Handler handler) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return activity.calls.size();
    }

    public Object getItem(int position) {
        return activity.calls.get(position);
    }

    /**
     * Ids are just positions, so they shift whenever activity.calls changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CallContactViewHolder holder;
        if (convertView == null) {
            holder = new CallContactViewHolder(activity);
            convertView = inflater.inflate(R.layout.call_item_layout, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_tv);
            convertView.setTag(holder);
        } else {
            holder = (CallContactViewHolder) convertView.getTag();
        }
        holder.nameView.setText(
                	((FileInfo) activity.calls.get(position)).getPath());
        // getSize is passed to formatDateTime, so on this screen that field carries a timestamp
        // rather than a byte count.
        holder.timeView.setText(TimeFormatter.formatDateTime(
                ((FileInfo) activity.calls.get(position)).getSize()));
        // getName holds the phone number, which is also the key in selectedNames.
        String number = ((FileInfo) activity.calls.get(position)).getName();
        holder.phoneView.setText(number);
        // The listener comes off first because a recycled view still carries the previous row's
        // listener; setting the state with it attached would add or remove that other row's number
        // in selectedNames.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (!activity.selectedNames.contains(number)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        // It is attached only after the state is set, so later toggles come from the user and
        // affect this row's number.
        holder.checkBox.setOnCheckedChangeListener(new CallHistoryCheckListener(this, number, holder));
        return convertView;
    }

}
