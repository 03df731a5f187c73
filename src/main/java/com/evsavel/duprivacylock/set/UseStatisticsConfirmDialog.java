/*
 * Confirmation dialog with OK and Cancel buttons. It records an analytics event when created and
 * on each button press. Either button dismisses it, and only OK then runs the ConfirmCallback, if
 * one was set.
 */
package com.evsavel.duprivacylock.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

public class UseStatisticsConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Optional callback set through setCallback; while it is null, OK only dismisses the dialog.
	 */
	private ConfirmCallback callback;

	public UseStatisticsConfirmDialog(Context context) {
		super(context, R.style.use_stat_guide_dialog);
	}

	public void setCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_statistics_confirm_dlg);
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("lud", "ludd", 1);
		this.findViewById(R.id.buttonOK).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonOK) {
			Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("lud", "ludco", 1);
			this.dismiss();
			if (null != callback) {
				callback.onConfirmed();
			}
		} else if (v.getId() == R.id.buttonCancel) {
			Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("lud", "ludcc", 1);
			this.dismiss();
		}
	}
}
