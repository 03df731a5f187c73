/*
 * Full-screen pager over the break-in photos, opened at the position given in the preview_position
 * extra. loadFromIntent finds the views and reads the two format templates, then calls showPhoto.
 * showPhoto reopens the database and cursor, installs a PhotoPagerAdapter, fills the counter and
 * info text, and wires a DeleteButtonListener with the current size and position. A missing
 * position, or one past the last row, finishes the activity.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ViewPager;

public class BreakInAlertRecordPreview extends LockBaseActivity implements View.OnClickListener {

	Cursor cursor;
	/**
	 * Static, so the templates are shared by every instance; loadFromIntent overwrites them each
	 * time.
	 */
	static String countFormat="";
	static String infoFormat="";
	TextView numberText;
	TextView infoText;
	/**
	 * Row position that deleteCurrentPhoto acts on; set from the intent in loadFromIntent.
	 */
	int currentPosition = -1;
	int lastPosition;
	int pageCount;
	private Button deleteButton;
	private SQLiteDatabase photoDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_in_alert_record_preview);
		if (!loadFromIntent()) {
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike onCreate, a missing position here becomes 0 and shows the newest photo instead of
		// finishing.
		int pos = intent.getIntExtra("preview_position", -1);
		pos = pos <0? 0 : pos;
		showPhoto(pos);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		if (isFinishing() && cursor != null) {
			cursor.close();
		}
	}

	/**
	 * The previous cursor and database are closed first, so repeated calls do not leave earlier
	 * ones open.
	 */
	private boolean showPhoto(int pos) {
		if (cursor != null) {
			cursor.close();
		}
		if (photoDb != null) {
			photoDb.close();
		}
		CaptureCallback dbHelper = new CaptureCallback(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		photoDb = db;
		cursor = db.query("photos", null, null, null, null, null, BaseColumns._ID + " DESC");

		// The _id-descending order matches the list screen, so a position means the same record
		// there; moveToPosition also places the cursor on the row whose name is read below.
		if (cursor == null || !cursor.moveToPosition(pos)) {
			finish();
			return false;
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new PhotoPagerAdapter(BreakInAlertRecordPreview.this, cursor));
		viewPager.setCurrentItem(pos);

		int size = cursor.getCount();
		infoText.setText(String.format(infoFormat, cursor.getString(cursor.getColumnIndex("name"))));
		// Positions are zero-based, so pos 0 of 3 rows shows 1 and 3.
		numberText.setText(String.format(countFormat, pos + 1, size));
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));

		// delete current photo button
		deleteButton.setOnClickListener(new DeleteButtonListener(this, size, pos));
		return true;
	}

	/**
	 * show the photo at the position passed in the intent
	 */
	private boolean loadFromIntent() {
		final Intent intent = getIntent();
		int pos = intent.getIntExtra("preview_position", -1);
		if (pos == -1) {
			return false;
		}
		currentPosition = pos;
		numberText = (TextView) findViewById(R.id.nubmer_tv);
		infoText = (TextView) findViewById(R.id.textViewInfo);

		countFormat = numberText.getText().toString();
		infoFormat = infoText.getText().toString();
		deleteButton = (Button) findViewById(R.id.delete_btn);
		return showPhoto(pos);
	}

	/**
	 * delete current photo
	 */
	final void deleteCurrentPhoto() {
		// Deletes the row at currentPosition by its _id; the cursor and pager are not refreshed
		// here.
		if (cursor != null && cursor.moveToPosition(currentPosition)) {
			CaptureCallback dbHelper = new CaptureCallback(this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			CaptureCallback.deleteById(db, cursor.getInt(cursor.getColumnIndex("_id")));
			db.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.break_in_back) {
			finish();
		} 
	}


}
