/*
 * Inflates default_card_layout with no parent and keeps the result in view, so later bindView
 * calls can look up its children.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;

public class DefaultCardFactory extends CardViewFactory {
    @Override
    public View createView(Activity activity, Card card, int position, CardScope scope) {
        View view = LayoutInflater.from(activity).inflate(R.layout.default_card_layout, null);
        this.view = view;
        return view;
    }
}
