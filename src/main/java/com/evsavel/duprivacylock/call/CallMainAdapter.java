/*
 * Renders the main list of saved numbers from activity.items, one FolderInfo per row. Each bind
 * shows the stored name, or the number when that is empty, and a date when one is set. It also
 * shows three counts from the entry's locked-apps, files and sub-folders lists, formatted through
 * HTML string resources. A red notice appears when callLogic.containsApp reports the number. In
 * activity.editMode the photo gives way to a checkbox that mirrors activity.selectedItems through
 * CallMainCheckListener.
 */
package com.evsavel.duprivacylock.call;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.util.TimeFormatter;

class CallMainAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final CallMainActivity activity;

    /**
     * Returns the same FolderInfo as getRecord, typed as Object for BaseAdapter.
     */
    public Object getItem(int position) {
        return getRecord(position);
    }

    public CallMainAdapter(CallMainActivity activity, Context context, Handler handler) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return activity.items.size();
    }

    /**
     * Casts without checking, so activity.items must hold only FolderInfo entries.
     */
    public FolderInfo getRecord(int position) {
            return (FolderInfo) activity.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CallMainViewHolder holder;
        if (convertView == null) {
            holder = new CallMainViewHolder(activity);
            convertView = inflater.inflate(R.layout.call_main_item_layout, null);
            holder.callView = (TextView) convertView.findViewById(R.id.call_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.answerView = (TextView) convertView.findViewById(R.id.answer_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.edt_cbx);
            holder.photoView = (ImageView) convertView.findViewById(R.id.data_img);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.missView = (TextView) convertView.findViewById(R.id.miss_tv);
            holder.noticeView = (ImageView) convertView.findViewById(R.id.red_notice_item);
            convertView.setTag(holder);
        } else {
            holder = (CallMainViewHolder) convertView.getTag();
        }

        FolderInfo cinfo = getRecord(position);
        // The number is also the key stored in selectedItems and checked by containsApp.
        String toNumber = cinfo.getName();

        // The listener is attached before setChecked below, so restoring the state runs it for
        // this row's own number. Its contains checks turn that into a no-op rather than a change
        // to the selection.
        holder.checkBox.setOnCheckedChangeListener(
                new CallMainCheckListener(this,
                        toNumber));
        if (activity.editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            if (activity.selectedItems.contains(toNumber)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            // Outside edit mode only the visibility changes; the hidden box keeps whatever checked
            // state it had.
            holder.checkBox.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
        }
        // Example: path "" with number 5551234 shows 5551234, while path "Home" shows Home.
        holder.nameView.setText(TextUtils.isEmpty(cinfo.getPath()) ? toNumber : cinfo.getPath());
        // A time of 0 or less counts as unset and leaves the field blank instead of formatting the
        // epoch.
        holder.timeView.setText(cinfo.getTime() > 0 ? TimeFormatter.formatDate(cinfo
                .getTime()) : "");
        // Each count fills the placeholder in its string resource, and Html.fromHtml turns the
        // markup into styled text; three locked apps put 3 into the miss_tv text.
        holder.missView.setText(Html.fromHtml(String.format(activity.getString(R.string.miss_tv), cinfo
                .getLockedApps().size())));
        holder.callView.setText(Html.fromHtml(String.format(activity.getString(R.string.incoming_txt), cinfo
                .getFiles().size())));
        holder.answerView.setText(Html.fromHtml(String.format(activity.getString(R.string.outgoing_txt), cinfo
                .getSubFolders().size())));

        if (activity.callLogic.containsApp(toNumber)) {
            holder.noticeView.setVisibility(View.VISIBLE);
        } else
            holder.noticeView.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
