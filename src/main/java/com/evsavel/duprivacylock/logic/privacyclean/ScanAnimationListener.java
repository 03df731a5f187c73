package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.R;

class ScanAnimationListener extends com.a.a.c {
	
	final privacyMainAcitvity privacyActivity;
	
	ScanAnimationListener(privacyMainAcitvity privacyActivity) {
		this.privacyActivity = privacyActivity;
	}

	   @Override
	   public void b(com.a.a.a_2 arg0) {
			super.b(arg0);
			// Swaps the loading icon for the result image, then starts the invader step, chaining
			// the scans.
			privacyActivity.browserImageLoading.setVisibility(View.INVISIBLE);
			privacyActivity.browserImage.setVisibility(View.VISIBLE);
			privacyActivity.animateInvader();
	   }
	   @Override
	   public void a(com.a.a.a_2 arg0) {
			super.a(arg0);
			// The loading icon shows, and the count switches to the changed text color.
			privacyActivity.browserImageLoading.setVisibility(View.VISIBLE);
			privacyActivity.browserImage.setVisibility(View.INVISIBLE);	
			
			privacyActivity.browserNumber.setTextColor(privacyActivity.getResources().getColor(R.color.scan_bottom_changed_txtcolor));
	   }
	
}
