/*
 * Base for list cards: subclasses decide whether they have content and supply their title, id and
 * view type, and they bind their own view. bindView reports a shown event once until resetShown
 * re-arms it. The report goes through a listener that defaults to a CardEventReporter.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.content.Context;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.card.CardScope;

public abstract class Card {
    protected final CardScope scope;
    protected final Context appContext;
    protected CardEventListener listener;

    /**
     * Starts at -1 and is sent as the slot index in analytics reports.
     */
    protected int cardPosition = -1;

    protected boolean shouldReport = true;
    private Activity activity;

    public Card(CardScope scope,Activity activity) {
        this.scope = scope;
        this.activity=activity;
        this.appContext = AppLockerApplication.getInstance();
        setListener(new CardEventReporter(this));
    }

    public void setListener(CardEventListener listener) {
        // Null is refused, so getListener never returns null once the constructor has run.
        if (listener == null) {
            throw new NullPointerException();
        }
        this.listener = listener;
    }

    public CardEventListener getListener() {
        return listener;
    }

    public abstract boolean hasRecords(CardScope scope);

    public abstract String getTitle();

    public abstract String getCardId();

    public CardType getCardType() {
        return CardType.DEFAULT;
    }

    public void bindView(Activity activity, CardViewFactory viewFactory, CardAdapter adapter, int position) {
        if (shouldReport) {
            getListener().onShown(this.scope, position);
            shouldReport = false;
        }
    }

    public void resetShown(CardAdapter adapter) {
        shouldReport = true;
    }
}
