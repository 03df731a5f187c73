/*
 * Factory for AD cards that returns null and leaves view unset.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.view.View;

import com.evsavel.duprivacylock.card.CardScope;

public class NullCardFactory extends CardViewFactory {
    @Override
    public View createView(Activity activity, Card card, int cardPosition, CardScope cardScope) {
        return null;
    }
}
