package com.evsavel.duprivacylock.logic.privacyclean;

import com.evsavel.duprivacylock.card.view.Card;
import com.evsavel.duprivacylock.util.DebugLog;

import java.util.List;

class ScanCallbackImpl implements com.evsavel.duprivacylock.card.CardListener {
	final privacyMainAcitvity activity;

	ScanCallbackImpl(privacyMainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardLoaded(int cardkind, int total, Card card) {
		DebugLog.log("privacyMainAcitvity", "--scan facade name = " + card.getTitle());
	}

	/**
	 * Stores the cards and sets scanFinished; onGenericError clears scanning and builds the
	 * adapter, here too when the scan animation has already ended.
	 */
	@Override
	public void onLoadFinished(List cards) {
		DebugLog.log("privacyMainAcitvity", "--scan facade end" + cards.size());
		activity.scanResults = cards;
		activity.scanFinished = true;
		if (activity.scanEnded)
			activity.onGenericError();
	}

	@Override
	public void onLoadStart() {
		DebugLog.log("privacyMainAcitvity", "--scan facade start");

	}
}
