package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener3 extends com.a.a.c {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener3(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}
	
	   @Override
	   public void b(com.a.a.a_2 arg0) {
		    super.b(arg0);
			// Last step in the chain; it starts no further animation.
			privacyActivity.phoneImageLoading.setVisibility(View.INVISIBLE);
			privacyActivity.phoneImage.setVisibility(View.VISIBLE);
	   }
	   @Override
	   public void a(com.a.a.a_2 arg0) {
			super.a(arg0);
			// The loading icon shows, and the phone count switches to the changed text color.
			privacyActivity.phoneImageLoading.setVisibility(View.VISIBLE);
			privacyActivity.phoneImage.setVisibility(View.INVISIBLE);	
			privacyActivity.phoneNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	   }
}
