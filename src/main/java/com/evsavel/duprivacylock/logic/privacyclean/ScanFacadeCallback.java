/*
 * Card layout callback that ScanStateListener passes to resultCard.showCards; it reaches the
 * activity through that listener's privacyActivity field. Only onStart acts, making resultCard
 * visible and logging it.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.util.DebugLog;
import com.evsavel.duprivacylock.view.CardLayoutListener;

class ScanFacadeCallback implements CardLayoutListener {
	
	final ScanStateListener scanListener;
	
	ScanFacadeCallback(ScanStateListener scanListener) {
		this.scanListener = scanListener;
	}

	@Override
	public void onStart() {
		scanListener.privacyActivity.resultCard.setVisibility(View.VISIBLE);
		DebugLog.info("privacyMainAcitvity",  "--scan facade VISIBLE" );
	}

	@Override
	public void onEnd() {
		
	}

	@Override
	public void onCancel() {
		
	}

}
