/*
 * Dismisses the activity's dialog on any click, and finishes the activity only when the clicked
 * view is btnOK.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.R;

class ExitDialogCancelListener implements View.OnClickListener {
	
	final privacyMainAcitvity privacyActivity;
	
	ExitDialogCancelListener(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void onClick(View v) {
		privacyActivity.dialog.dismiss();
		if (v.getId() == R.id.btnOK) {			
			privacyActivity.finish();
		}
	}
	
}
