package com.evsavel.duprivacylock.logic.privacyclean;

import com.a.a.an;
import com.a.a.au;

class PrivacyCountUpdater implements au {
	
	final privacyMainAcitvity privacyActivity;
	
	PrivacyCountUpdater(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void a(an arg0) {
	    // The cast needs an Integer; another type throws ClassCastException, and null fails on
	    // unboxing.
	    int curValue = (Integer)arg0.k();
	    privacyActivity.browserNumber.setText(String.valueOf(curValue));
	}

}
