/*
 * On animation end, shows the scan outcome once scanFinished is true: result cards when
 * scanResults has entries, otherwise the no-card view, each path recording an analytics event.
 * While the scan is unfinished, the end of the animation changes nothing.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;

class ScanStateListener extends AnimatorListenerAdapter {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanStateListener(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		if(privacyActivity.scanFinished){
			if(privacyActivity.scanResults != null && privacyActivity.scanResults.size() > 0){
				//statistics, if the scan has result.
				if(privacyActivity.resultAdapter.hasPrivacyItems()) {
					// The event name carries the adapter count, minus one when it holds a privacy
					// item, e.g. a count of 4 records epn3 with a privacy item and epn4 without.
					Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "epn"+(privacyActivity.resultAdapter.getCount()-1), 1);
				}else {
					Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "epn"+privacyActivity.resultAdapter.getCount(), 1);
				}
				privacyActivity.newScanNoCardView.setVisibility(View.GONE);
				privacyActivity.resultCard.setVisibility(View.VISIBLE);
				privacyActivity.resultCard.showCards(privacyActivity.resultAdapter, new ScanFacadeCallback(this));

			}else{
				privacyActivity.newScanNoCardView.setVisibility(View.VISIBLE);
				//statistics, show no card scan result.
				Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "eashow", 1);
			}
		}
	}

}
