package com.evsavel.duprivacylock.logic.privacyclean;

import com.a.a.an;
import com.a.a.au;

class PrivacyCountUpdater3 implements au {
	
	final privacyMainAcitvity privacyActivity;
	
	PrivacyCountUpdater3(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void a(an arg0) {
	    // The cast needs an Integer; another type throws ClassCastException, and null fails on
	    // unboxing.
	    int curValue = (Integer)arg0.k();
	    privacyActivity.phoneNumber.setText(curValue+"");
	}
	
}
