package com.evsavel.duprivacylock.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldato.dxservice.stat.t;
import com.evsavel.duprivacylock.R;

/**
 * The user-experience statistics opt-in: one check box. The choice is stored (prefs
 * "statistics", key "join", default on) and handed to the statistics service.
 */
public class StatisticsDialog implements CompoundButton.OnCheckedChangeListener {
	private final Activity activity;
	private final CheckBox joinBox;
	private final AlertDialog dialog;

	public StatisticsDialog(Activity activity) {
		this.activity = activity;
		joinBox = new CheckBox(activity);
		joinBox.setText(R.string.statistics_join);
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.statistics_title)
				.setView(joinBox).setPositiveButton(android.R.string.ok, null).create();
		refresh();
		joinBox.setOnCheckedChangeListener(this);
	}

	/** Shows the stored choice. */
	public void refresh() {
		joinBox.setChecked(activity.getSharedPreferences("statistics", Context.MODE_PRIVATE)
				.getBoolean("join", true));
	}

	public void showDialog() {
		dialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.getSharedPreferences("statistics", Context.MODE_PRIVATE).edit()
				.putBoolean("join", checked).commit();
		t.a(activity.getApplicationContext()).a(checked, "com.evsavel.*");
	}
}
