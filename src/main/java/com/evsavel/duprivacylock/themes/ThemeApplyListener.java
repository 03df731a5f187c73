/*
 * Click handler for the apply button of a non-default theme. In one case it first shows a tip
 * dialog, whose confirm and cancel buttons are wired to ConfirmYesListener and ConfirmNoListener.
 * Otherwise it applies the theme straight away through the activity.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.takwolf.android.lock9.Lock9View;

class ThemeApplyListener implements View.OnClickListener {
	final ThemesDetailLocalActivity activity;
	final ThemeInfo theme;
	
	ThemeApplyListener(ThemesDetailLocalActivity activity, ThemeInfo theme) {
		this.activity = activity;
		this.theme = theme;
	}
	
	@Override
	public void onClick(View v) {
		// 如选择的为数字游戏锁，则显示Dialog对话框
		if (activity.packageName.equals(Lock9View.b_3) && AppPreferences.getLockType(activity.getApplicationContext()) == 1) {
			// The dialog appears only when the activity's package name equals Lock9View.b_3 and
			// the saved lock type is 1; any other combination takes the else branch.
			AlertDialog builder = new AlertDialog.Builder(activity, R.style.dialogmsg).create();
			builder.show();
			Window window = builder.getWindow();
			window.setContentView(R.layout.game_number_lock_tip);
			builder.setCanceledOnTouchOutside(false);
			// With outside touches and cancel both off, and the key listener swallowing the search
			// key, the two buttons are the only way to close it.
			builder.setCancelable(false);
			builder.setOnKeyListener(new TipDialogKeyListener(this));
			ImageView icon = (ImageView) window.findViewById(R.id.icon);
			icon.setBackground(activity.getResources().getDrawable(R.drawable.toast_info));
			TextView tip = (TextView) window.findViewById(R.id.tip);
			tip.setText(activity.getResources().getString(R.string.game_number_lock_tip2));
			
			Button btYes = (Button) window.findViewById(R.id.btn_yes);
			btYes.setText(activity.getResources().getString(R.string.game_number_lock_yes2));
			btYes.setOnClickListener(new ConfirmYesListener(this, builder));
			Button btNo = (Button) window.findViewById(R.id.btn_no);
			btNo.setText(activity.getResources().getString(R.string.game_number_lock_no2));
			btNo.setOnClickListener(new ConfirmNoListener(this, builder));
		} else {
			activity.applyTheme(theme);
		}
		
	}
}
