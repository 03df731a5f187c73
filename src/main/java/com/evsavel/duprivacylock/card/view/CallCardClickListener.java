/*
 * Forwards a click on the call card's clean button to CallHistoryCard.openCallHistory, passing the
 * position captured when the view was bound.
 */
package com.evsavel.duprivacylock.card.view;

import android.view.View;

class CallCardClickListener implements View.OnClickListener{
	private final CallHistoryCard outer;
	private final int position;
	CallCardClickListener(CallHistoryCard outer,int position){
		this.outer=outer;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		outer.openCallHistory(position);
	}

}
