package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Progress dialog that forces every TextView in its window to 16sp after the layout is built.
 */
class TextSizeProgressDialog extends ProgressDialog {

	final ShareToHideActivity activity;

	 TextSizeProgressDialog(ShareToHideActivity activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View windowDecorView = getWindow().getDecorView();

		// Runs after super.onCreate so the dialog's views already sit under the decor view.
		applyTextSize(windowDecorView);
	}

	/**
	 * Depth-first walk: groups are only recursed into, and TextView subclasses such as buttons are
	 * resized too.
	 */
	private void applyTextSize(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v;
			for (int i = 0, num = parent.getChildCount(); i < num; i++) {
				applyTextSize(parent.getChildAt(i));
			}
		} else if (v instanceof TextView) {
			TextView textView = (TextView) v;
			textView.setTextSize(16);
		}
	}
}
