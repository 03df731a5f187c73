package com.evsavel.duprivacylock.logic.privacyclean;

import com.a.a.an;
import com.a.a.au;

class AlphaUpdateListener implements au {
	final privacyMainAcitvity activity;

	AlphaUpdateListener(privacyMainAcitvity activity) {
		this.activity = activity;
	}

	/**
	 * Casts the current value to Float, so it fits only float-valued sources like the 1f to 0f in
	 * onIoError; the same value goes to all three layouts.
	 */
	@Override
	public void a(an animation) {
		float alpha = ((Float) animation.k()).floatValue();
		com.a.c.a_2.a(activity.invaderLayout, alpha);
		com.a.c.a_2.a(activity.iphoneLayout, alpha);
		com.a.c.a_2.a(activity.browserBottom, alpha);
	}

}
