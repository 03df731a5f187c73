package com.evsavel.duprivacylock.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evsavel.duprivacylock.R;

/**
 * Guide shown over the usage-access settings: tells the user to turn access on for this app.
 * Its button closes it.
 */
public class UseStatGuideDialog extends Dialog {

	public UseStatGuideDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_stat_guide_dlg);
		findViewById(R.id.use_stat_guide_ok).setOnClickListener(new DismissOnClickListener(this));
	}
}
