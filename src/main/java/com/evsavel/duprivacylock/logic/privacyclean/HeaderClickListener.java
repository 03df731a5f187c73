/*
 * Click listener attached to the result card header view; its onClick body is empty, so header
 * clicks have no effect.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final privacyMainAcitvity activity;

	HeaderClickListener(privacyMainAcitvity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
