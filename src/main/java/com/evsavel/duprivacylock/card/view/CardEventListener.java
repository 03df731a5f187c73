/*
 * Receives shown and clicked events with the card's scope and position.
 */
package com.evsavel.duprivacylock.card.view;

import com.evsavel.duprivacylock.card.CardScope;

public interface CardEventListener {
    public void onShown(CardScope scope, int position);

    public void onClicked(CardScope scope, int position);
}
