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
		DebugLog.debug("privacyMainAcitvity", "--scan facade name = " + card.getTitle());
	}

	/**
	 * Only stores the cards and sets scanFinished; it neither clears scanning nor builds the
	 * adapter, which onGenericError does.
	 */
	@Override
	public void onLoadFinished(List cards) {
		DebugLog.debug("privacyMainAcitvity", "--scan facade end" + cards.size());
		activity.scanResults = cards;
		activity.scanFinished = true;
	}

	@Override
	public void onLoadStart() {
		DebugLog.debug("privacyMainAcitvity", "--scan facade start");

	}
}
