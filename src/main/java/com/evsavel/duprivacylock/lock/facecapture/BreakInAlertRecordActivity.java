/*
 * Lists recorded break-in photos from the photos table, newest first, and lets the user select and
 * delete them. loadRecords owns the cursor, the database helper and the PhotoListAdapter, and
 * onStart reloads and registers any new row ids. The selection is allIds minus uncheckedIds in the
 * adapter. SelectAllClickListener, RecordItemClickListener and DeleteDialogListener change it
 * through package fields, so anyone editing the sets must keep selectedCount, totalCount and the
 * action button in step. delete opens a confirm dialog whose OK button calls deleteSelected.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.set.BreakInAlertSettingsActivity;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.Set;

public class BreakInAlertRecordActivity extends LockBaseActivity implements View.OnClickListener{
	
	Cursor cursor;
	CheckBox selectAllBox;
	PhotoListAdapter adapter;
	private CaptureCallback dbHelper;
	boolean editMode=false;
	/**
	 * Number of selected rows shown on the action button; set by SelectAllClickListener and reset
	 * to 0 by deleteSelected.
	 */
	int selectedCount = 0;
	/**
	 * Row count as of the last load; compared with selectedCount to set the select-all box.
	 */
	int totalCount = 0;
    TextView actionButton;
    /**
     * The button's layout text, kept as a format template and filled with selectedCount on each
     * update.
     */
    String actionLabel=null;
    private LinearLayout editLayout;
	private ImageView editIcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.break_in_alert_records);
		
		actionButton = (TextView) findViewById(R.id.toggleButtonEdit);
		actionLabel = actionButton.getText().toString();
		actionButton.setText(String.format(actionLabel, selectedCount));
		// The normal drawable marks an empty selection and the green one a non-empty one; the same
		// check is repeated wherever selectedCount changes.
		if(selectedCount<=0){
			actionButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
		}else{
			actionButton.setBackgroundResource(R.drawable.long_green_button);
		}
		selectAllBox = (CheckBox)findViewById(R.id.selectAll);
		editLayout = (LinearLayout)findViewById(R.id.layoutEdit);
		editIcon = (ImageView)findViewById(R.id.edit);
		selectAllBox.setOnClickListener(new SelectAllClickListener(this));
		
		// Runs before onStart, which calls loadRecords again and so requeries the cursor created
		// here.
		loadRecords();
		if (cursor == null || cursor.getCount() == 0){
			Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("breakin", "bnd", Integer.valueOf(1));
		}

        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("breakin", "bd", Integer.valueOf(1));
	}
	
	@Override
	public void onStart() {
		super.onStart();
			// Clears the new-record flag because the list is now being viewed.
			LockSettings.setNewBreakInRecord(false);
			loadRecords();
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				// Each row id not yet known is added to both sets, so records that appeared since
				// the last visit start unselected; ids already known keep their selection.
				if(!adapter.allIds.contains(cursor.getInt(adapter.idColumnIndex))){
					adapter.allIds.add(cursor.getInt(adapter.idColumnIndex));
					adapter.uncheckedIds.add(cursor.getInt(adapter.idColumnIndex));
				}
				while(cursor.moveToNext()){
					int tmp = cursor.getInt(adapter.idColumnIndex);
					if(!adapter.allIds.contains(tmp)){
						adapter.allIds.add(tmp);
						adapter.uncheckedIds.add(tmp);
					}
				}

                Analytics.getInstance(this).recordEvent("birdtp", "" + totalCount, Integer.valueOf(1));
				// With 4 records and all 4 selected the box is checked; with 3 selected it is
				// cleared.
				if(totalCount == selectedCount){
					selectAllBox.setChecked(true);
				}else{
					selectAllBox.setChecked(false);
				}
			}

		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	

	private void confirmDelete() {
		ConfirmDialog cd = new ConfirmDialog(this,R.string.delete_restore_many_content);
		cd.setOnButtonClickListener(new DeleteDialogListener(this, cd));
		cd.setCanceledOnTouchOutside(false);
		cd.setCancelable(false);
		cd.show();
        Analytics.getInstance(this).recordEvent("braek_in_record", "birdds", Integer.valueOf(1));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.break_in_back) {
			finish();
		} else if (v.getId() == R.id.break_in_settings) {
			Intent intent = new Intent(this, BreakInAlertSettingsActivity.class);
			startActivity(intent);

            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("breakin", "bs", Integer.valueOf(1));
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		if(dbHelper!=null){
			dbHelper.close();
		}
	}

	/**
	 * read data from database, and setup list adapter
	 */
	final void loadRecords() {
		// Created once and reused; onDestroy closes it.
		if(dbHelper ==null)
			dbHelper = new CaptureCallback(AppLockerApplication.getInstance());
		if (cursor == null) {
			String[] columns = new String[] { "_id", "name", "time", "image", "diff" };
			// Sorted by _id descending so list positions match the preview screen, which queries
			// the same order.
			cursor = dbHelper.getReadableDatabase().query("photos", columns, null, null, null, null,
					BaseColumns._ID + " DESC");
			adapter = new PhotoListAdapter(BreakInAlertRecordActivity.this, this, cursor);
			ListView listView = (ListView) findViewById(R.id.list_alert);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new RecordItemClickListener(this));
		} else {
			// Later calls refresh the same cursor in place instead of building a new adapter.
			cursor.requery();
			adapter.notifyDataSetChanged();
			totalCount = cursor.getCount();
		}

		View empty = findViewById(R.id.no_event);
		// With no rows, the empty view is shown (falling back to the stub id if that view is
		// absent) and edit mode is left, so the checkboxes disappear.
		if (cursor.getCount() == 0) {
			if (empty != null) {
				empty.setVisibility(View.VISIBLE);
			} else {
				empty = findViewById(R.id.no_event_stub);
				if (empty != null) {
					empty.setVisibility(View.VISIBLE);
				}
			}
			findViewById(R.id.layoutEdit).setVisibility(View.INVISIBLE);
			selectAllBox.setChecked(false);
		adapter.checkboxVisible = false;
		editLayout.setVisibility(View.GONE);
		editMode = false;
		adapter.checkboxVisible = false;
		adapter.notifyDataSetChanged();
		editIcon.setBackgroundResource(R.drawable.main_edit);
		} else {
			totalCount = cursor.getCount();
			if (empty != null) empty.setVisibility(View.INVISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * delete the selected records from database
	 */
	final void deleteSelected() {
		CaptureCallback dbHelper = new CaptureCallback(BreakInAlertRecordActivity.this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// No unchecked ids means every record is selected, so the whole table is deleted.
		if(adapter.uncheckedIds.isEmpty()){
			CaptureCallback.deleteAll(db);
			adapter.allIds.clear();
			adapter.uncheckedIds.clear();
			totalCount = 0;
		}else{
			// keep only the unchecked records
			Object[] ids = adapter.uncheckedIds.toArray();
			int[] tmps = new int[ids.length];
			for(int i=0; i<ids.length; i++){
				tmps[i] = (Integer)ids[i];
			}
			// Deletes every row whose id is not unchecked, then rebuilds the sets so the survivors
			// are all known and all unchecked. For example, allIds {1,2,3} with {3} unchecked
			// leaves allIds {3} and uncheckedIds {3}.
			CaptureCallback.deleteAllExcept(db, tmps);
			adapter.allIds.clear();
			totalCount = adapter.uncheckedIds.size();

			for(int i: (Set<Integer>) adapter.uncheckedIds){
				adapter.allIds.add(i);
			}
			adapter.uncheckedIds.clear();
			adapter.checkboxVisible = true;
			for (Integer integer : (Set<Integer>) adapter.allIds) {
				adapter.uncheckedIds.add((Integer) integer);
			}
		}
		// Only this local helper's database is closed; the field cursor is refreshed by
		// loadRecords below.
		db.close();
        selectedCount=0;
        actionButton.setText(String.format(actionLabel, selectedCount));
		if(selectedCount<=0){
			actionButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
		}else{
			actionButton.setBackgroundResource(R.drawable.long_green_button);
		}
		loadRecords();
		adapter.notifyDataSetChanged();
	}

    public void edit(View view) {
        Analytics.getInstance(this).recordEvent("braek_in_record", "birebc", Integer.valueOf(1));
        // With no rows, the toast is shown and edit mode is not entered.
        if (adapter == null || adapter.getCount() <= 0) {
            Toast.makeText(this, getResources().getString(R.string.no_breakin_record), Toast.LENGTH_SHORT).show();
            return;
        }
        if (editLayout == null || editIcon == null) return;
        if (editMode) {
            editLayout.setVisibility(View.GONE);
            editMode = false;
            adapter.checkboxVisible = false;
            adapter.notifyDataSetChanged();
            editIcon.setBackgroundResource(R.drawable.main_edit);
        } else {
            adapter.checkboxVisible = true;
            editLayout.setVisibility(View.VISIBLE);
            editMode = true;
            adapter.notifyDataSetChanged();
            editIcon.setBackgroundResource(R.drawable.corrort_bg);
        }
    }

	public void delete(View view){
        Analytics.getInstance(this).recordEvent("braek_in_record", "birdbc", Integer.valueOf(1));
		// Opens the dialog only when at least one row is selected: with 5 rows and 5 unchecked
		// nothing happens, and with 4 unchecked it opens.
		if(!(adapter.uncheckedIds.size()==adapter.getCount())){
			confirmDelete();
		}
	}
}
