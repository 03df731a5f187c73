package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the break-in list: photo, app label, time, a mark while unseen, and in edit mode a
 * checkbox. Selection is kept inverted: uncheckedIds holds the ids that are not selected.
 */
class PhotoListAdapter extends CursorAdapter implements CompoundButton.OnCheckedChangeListener {
	final BreakInAlertRecordActivity activity;
	Set<Integer> allIds = new HashSet<Integer>();
	Set<Integer> uncheckedIds = new HashSet<Integer>();
	int idColumnIndex;
	boolean checkboxVisible = false;

	PhotoListAdapter(Context context, BreakInAlertRecordActivity activity, Cursor cursor) {
		super(context, cursor, false);
		this.activity = activity;
		idColumnIndex = cursor.getColumnIndex("_id");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.break_in_alert_record_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		byte[] jpeg = cursor.getBlob(cursor.getColumnIndex("image"));
		((ImageView) view.findViewById(R.id.record_photo)).setImageBitmap(
				jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
		((TextView) view.findViewById(R.id.record_name)).setText(cursor.getString(cursor.getColumnIndex("name")));
		((TextView) view.findViewById(R.id.record_time)).setText(
				DateFormat.format("yyyy-MM-dd kk:mm", cursor.getLong(cursor.getColumnIndex("time"))));
		view.findViewById(R.id.record_new).setVisibility(
				cursor.getInt(cursor.getColumnIndex("diff")) == 1 ? View.INVISIBLE : View.VISIBLE);
		int id = cursor.getInt(idColumnIndex);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setTag(id);
		checkBox.setChecked(!uncheckedIds.contains(id));
		checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
		checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		Integer id = (Integer) box.getTag();
		if (checked) {
			uncheckedIds.remove(id);
		} else {
			uncheckedIds.add(id);
		}
		activity.selectedCount = allIds.size() - uncheckedIds.size();
		activity.actionButton.setText(String.format(activity.actionLabel, activity.selectedCount));
		activity.actionButton.setBackgroundResource(activity.selectedCount <= 0
				? R.drawable.button_notice_lock_yes_normal : R.drawable.long_green_button);
		activity.selectAllBox.setChecked(uncheckedIds.isEmpty());
	}

	/**
	 * Marks the photo at this list position as seen.
	 */
	void markRead(int position) {
		Cursor cursor = getCursor();
		if (cursor.moveToPosition(position)) {
			CaptureCallback dbHelper = new CaptureCallback(activity);
			CaptureCallback.markRead(dbHelper.getWritableDatabase(), cursor.getInt(idColumnIndex));
			dbHelper.close();
		}
	}
}
