package com.evsavel.duprivacylock.card.view;

import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;

/**
 * Removes the card from the adapter and refreshes the list.
 */
class RemoveCardListener extends com.a.a.c{

	private final SlideOutAnimatorListener outer;
	RemoveCardListener(SlideOutAnimatorListener outer){
		this.outer=outer;
	}
	@Override
	public void b(com.a.a.a_2 animation) {
		outer.outer.outer.outer.actionListener.remove(outer.outer.outer.outer.outer);
		outer.outer.outer.outer.actionListener.notifyDataSetChanged();
		// Only privacyMainAcitvity gets its scan state refreshed. Other host activities just get
		// the list update.
		if (outer.outer.outer.outer.activity instanceof privacyMainAcitvity) {
			((privacyMainAcitvity)outer.outer.outer.outer.activity).refreshScanState();
		}
	}

}
