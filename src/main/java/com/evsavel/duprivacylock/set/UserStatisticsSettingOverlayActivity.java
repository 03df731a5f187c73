/*
 * Host activity that shows the usage-stat guide dialog each time it starts and finishes itself
 * when that dialog is dismissed.
 */
package com.evsavel.duprivacylock.set;

import android.app.Activity;

import com.evsavel.duprivacylock.R;

public class UserStatisticsSettingOverlayActivity extends Activity {
	@Override
	public void onStart() {
		super.onStart();
		UseStatGuideDialog useStatGuideDialog;
		useStatGuideDialog = new UseStatGuideDialog(this, R.style.use_stat_guide_dialog);
		useStatGuideDialog.show();
		useStatGuideDialog.setOnDismissListener(new FinishOnDismissListener(this));
	}
}
