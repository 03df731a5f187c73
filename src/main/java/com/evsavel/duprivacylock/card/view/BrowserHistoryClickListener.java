/*
 * Click listener for the whole browser card view that keeps the card, view holder, adapter and
 * position captured at bind time and forwards each tap to BrowserHistoryCard.openHistory.
 */
package com.evsavel.duprivacylock.card.view;

import android.view.View;

class BrowserHistoryClickListener implements View.OnClickListener{
	private final BrowserHistoryCard outer;
	private final CardViewFactory card;
	private final CardAdapter listener;
	private final int position;
	BrowserHistoryClickListener(BrowserHistoryCard outer ,CardViewFactory card,CardAdapter listener,int position){
		this.outer=outer;
		this.card=card;
		this.listener=listener;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		outer.openHistory(card.view, listener,position);
	}

}
