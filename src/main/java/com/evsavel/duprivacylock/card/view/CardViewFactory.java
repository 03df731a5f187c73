/*
 * Builds a card's row view; createView stores the view in the public field that bindView reads.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.view.View;

import com.evsavel.duprivacylock.card.CardScope;

public abstract class CardViewFactory {
    public View view;
    public abstract View createView(Activity activity, Card card, int position, CardScope scope);
}
