/*
 * Settings screen for the break-in alert. onCreate sets the switch and attempts text from
 * LockSettings, then labels each option child from a string array, checks the one matching the
 * stored capture limit and gives each its own BreakInAlertClickListener. onClick handles back,
 * toggling the alert and opening a single-choice dialog, whose choice returns through the
 * DialogInterface onClick and is stored as the attempt count. findTimeIndex and getTimeLabel map
 * between labels and integers through two parallel arrays.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.view.SwitchView;

public class BreakInAlertSettingsActivity extends LockBaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	private SwitchView breakInSwitch;
	private TextView breakInTimeView;
	private ViewGroup timeOptionsView;
	private AlertDialog timePickerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_in_alert_settings);
		breakInSwitch = (SwitchView) findViewById(R.id.break_in_switch);
		breakInSwitch.setOnClickListener(this);
		breakInSwitch.setChecked(LockSettings.isBreakInAlertEnabled());
		breakInTimeView = (TextView) findViewById(R.id.break_in_time_value);
		boolean enable = LockSettings.isBreakInAlertEnabled();
		attemptsView = (TextView) findViewById(R.id.textViewAttempts);
		attemptsView.setEnabled(enable);
		String update = getString(R.string.break_in_alert_new_attempts);
		// The capture limit is formatted into the resource string, and Html.fromHtml lets that
		// string carry markup.
		attemptsView.setText(Html.fromHtml(String.format(update,
				LockSettings.getCaptureLimit())));

		String[] times = getResources().getStringArray(
				R.array.break_in_alert_times);
		timeOptionsView = (ViewGroup) findViewById(R.id.break_in_time_view);
		int[] timeValues = getResources().getIntArray(
				R.array.break_in_alert_times_int);
		// Only children that have a matching label entry are labelled and get a listener; extra
		// children keep their layout text. Child i is checked when the capture limit equals i + 1,
		// so a limit of 3 checks the third child.
		for (int i = 0, count = timeOptionsView.getChildCount(); i < count; i++) {
			if (times.length > i) {
				CheckedTextView child = (CheckedTextView) timeOptionsView
						.getChildAt(i);
				if (child != null) {
					child.setText(times[i]);
					if (LockSettings.getCaptureLimit() == i + 1) {
						child.setChecked(true);
					}
					child.setOnClickListener(new BreakInAlertClickListener(this,
							timeValues, i));
				}
			}
		}

	}

	TextView attemptsView;

	final void clearTimeChecks() {
		for (int i = 0, count = timeOptionsView.getChildCount(); i < count; i++) {
			CheckedTextView child = (CheckedTextView) timeOptionsView
					.getChildAt(i);
			if (child != null) {
				child.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.break_in_back:
			finish();
			break;
		case R.id.break_in_switch:
			// The switch's current state is saved and also enables or disables both the time value
			// and the attempts text.
			LockSettings.setBreakInAlertEnabled(breakInSwitch.isChecked());
			breakInTimeView.setEnabled(breakInSwitch.isChecked());
			findViewById(R.id.textViewAttempts).setEnabled(
					breakInSwitch.isChecked());
			break;
		case R.id.break_in_time_value:
			showTimeDialog();
			break;
		}
	}

	
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The list position indexes the integer array, so choosing position 2 stores the third
		// integer value and shows that value's label.
		int[] timeValues = getResources().getIntArray(
				R.array.break_in_alert_times_int);
		breakInTimeView.setText(getTimeLabel(timeValues[which]));
		LockSettings.setBreakInAlertAttempts(timeValues[which]);
		timePickerDialog.dismiss();
	}

	private void showTimeDialog() {
		// The dialog is built once and reused. Its initial selection comes from matching the
		// current label text, and a -1 from findTimeIndex leaves no item selected.
		if (timePickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setSingleChoiceItems(
							new ArrayAdapter<String>(this,
									R.layout.single_select_text_view,
									getResources().getStringArray(
											R.array.break_in_alert_times)),
							findTimeIndex(breakInTimeView.getText().toString()),
							this);
			timePickerDialog = builder.create();
			timePickerDialog.getListView().setDividerHeight(0);
			timePickerDialog.setCanceledOnTouchOutside(true);
			timePickerDialog.setCancelable(true);
		}
		timePickerDialog.show();
	}

	/**
	 * Case-insensitive linear search over the labels; returns the first matching index or -1.
	 */
	private int findTimeIndex(String time) {
		int index = -1;
		String[] times = getResources().getStringArray(
				R.array.break_in_alert_times);
		for (int i = 0; i < times.length; i++) {
			if (times[i].equalsIgnoreCase(time)) {
				index = i;
				break;
			}
		}
		return index;
	}

	String getTimeLabel(int time) {
		String label = null;
		String[] times = getResources().getStringArray(
				R.array.break_in_alert_times);
		int[] timeIntValues = getResources().getIntArray(
				R.array.break_in_alert_times_int);
		for (int i = 0; i < timeIntValues.length; i++) {
			if (timeIntValues[i] == time) {
				label = times[i];
				break;
			}
		}
		// A value missing from the integer array falls back to the first label, times[0].
		if (label == null) {
			label = times[0];
		}
		return label;
	}

}
