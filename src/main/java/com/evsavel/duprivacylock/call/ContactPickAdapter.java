/*
 * Lists the contacts held in activity.contacts, one AppInfo per row, for picking on the picker
 * screen. Rows are recycled through a CallContactViewHolder stored as the view's tag. Each bind
 * shows the display name and number and restores the tick from activity.selectedNames. It then
 * attaches a ContactPickCheckListener for that number.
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
import com.evsavel.duprivacylock.logic.lock.api.AppInfo;

class ContactPickAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final CallContackActivity activity;

    public ContactPickAdapter(CallContackActivity activity, Context context, Handler handler) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return activity.contacts.size();

    }

    public Object getItem(int position) {
        return activity.contacts.get(position);

    }

    /**
     * Positions double as ids, so ids do not stay stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CallContactViewHolder holder;

        if (convertView == null) {
            holder = new CallContactViewHolder(activity);
            convertView = inflater.inflate(R.layout.contact_item_layout, null);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_tv);
            convertView.setTag(holder);
            // The holder is also tagged on the checkbox, so code holding only the box can reach
            // its row.
            holder.checkBox.setTag(holder);
        } else {
            holder = (CallContactViewHolder) convertView.getTag();
        }

        // For contacts, getName holds the number and getPath the display name.
        String number = 
                	((AppInfo) activity.contacts.get(position)).getName();
        holder.nameView.setText(((AppInfo) activity.contacts.get(position)).getPath());
        holder.phoneView.setText(number);

        // Detached first because a recycled row's box still carries the previous contact's
        // listener, which would otherwise add or remove that other number when the state is
        // restored.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (!activity.selectedNames.contains(number)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        // A new listener per bind ties the box to this row's number; because it is attached after
        // setChecked, only user taps change the selection.
        holder.checkBox.setOnCheckedChangeListener(new ContactPickCheckListener(this,
                number, holder));
        return convertView;
    }
}
