/*
 * Click listener that dismisses the UseStatGuideDialog it was built with and holds no other state.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final UseStatGuideDialog dialog;

	DismissOnClickListener(UseStatGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
