package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener2 extends com.a.a.c {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener2(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	@Override
	public void b(com.a.a.a_2 arg0) {
		super.b(arg0);
		privacyActivity.invaderImageLoading.setVisibility(View.INVISIBLE);
		privacyActivity.invaderImage.setVisibility(View.VISIBLE);
		// Chains to the phone step once the invader step ends.
		privacyActivity.animatePhone();
	}
	
	@Override
	public void a(com.a.a.a_2 arg0) {
		super.a(arg0);
		// The loading icon shows, and the invader count switches to the changed text color.
		privacyActivity.invaderImageLoading.setVisibility(View.VISIBLE);
		privacyActivity.invaderImage.setVisibility(View.INVISIBLE);	
		privacyActivity.invaderPictureNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	}
}
