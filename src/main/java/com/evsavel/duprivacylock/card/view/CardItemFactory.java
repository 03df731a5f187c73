/*
 * Inflates the privacy_clean_card_item layout with no parent and stores it in the inherited view
 * field, which card bindView code and the clean animation listeners later read as card.view.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;

public class CardItemFactory extends CardViewFactory {

	@Override
	public View createView(Activity context, Card card, int position, CardScope scope) {
		view = LayoutInflater.from(context).inflate(R.layout.privacy_clean_card_item, null);
		return view;
	}

}
