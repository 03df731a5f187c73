package com.evsavel.duprivacylock.logic.privacyclean;

import com.a.a.an;
import com.a.a.au;

class PrivacyCountUpdater2 implements au {
	
	final privacyMainAcitvity privacyActivity;

	PrivacyCountUpdater2(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void a(an arg0) {
	    // The cast needs an Integer; another type throws ClassCastException, and null fails on
	    // unboxing.
	    int curValue = (Integer)arg0.k();
	    privacyActivity.invaderPictureNumber.setText(String.valueOf(curValue));
	}
	
}
