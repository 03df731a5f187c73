/*
 * ListView adapter over a shared list of Card objects. getView creates a row through the card's
 * CardType factory when no recycled row is given, then binds the card. During clearPending, cards
 * can queue themselves with markRemoved; the queue is applied after the pass and the list is then
 * refreshed.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CardAdapter extends ArrayAdapter {

    private final List cards;
    private final Activity activity;
    private final CardScope scope;
    private final HashMap cardCache = new HashMap();
    private CardBindListener bindListener;

    public CardAdapter(Activity activity, List cards, CardScope scope) {
        super(activity, 0, cards);
        this.cards = cards;
        this.activity = activity;
        this.scope = scope;
        if (this.cards!=null) {
            for (int i = 0; i < this.cards.size(); i++) {
                Card card = (Card) this.cards.get(i);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = (Card) getItem(position);
        if (convertView==null)
        {
            // A new row gets a fresh factory for the card's type and keeps it as the view tag;
            // ListView reuses a row only for the same view type, so the tag matches the card on
            // rebind.
            CardViewFactory viewFactory = card.getCardType().newFactory();
            convertView= viewFactory.createView(activity,card,position,scope);
            convertView.setTag(viewFactory);
        }
        CardViewFactory viewFactory = (CardViewFactory) convertView.getTag();
        card.bindView(activity,viewFactory,this,position);
        if (bindListener!=null)
        {
            bindListener.onCardBound(card);
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        Card card = (Card) getItem(position);
        // Type numbers are enum ordinals: PRIVACY 0, DEFAULT 1, AD 2.
        return ((Card) getItem(position)).getCardType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every ordinal that getItemViewType returns; with an empty cache this is 3.
        return CardType.values().length + cardCache.size();
    }

    public final void clearPending() {
        for (Iterator it = cards.iterator(); it.hasNext();) {
            Card card = (Card) it.next();
            // resetShown re-arms shown reporting and may call markRemoved, so removals are only
            // queued here and applied after the loop, which keeps the list unchanged while it is
            // being iterated.
            card.resetShown(this);
        }
        if (pendingRemovals != null && pendingRemovals.size() > 0) {

            // cards is the list handed to ArrayAdapter, so removing from it changes what getItem
            // returns.
            cards.removeAll(pendingRemovals);
            pendingRemovals.clear();
        }
        notifyDataSetChanged();
    }

    ArrayList pendingRemovals = new ArrayList();


    public boolean hasPrivacyItems() {
        return CallLogManager.getInstance(AppLockerApplication.getInstance()).getCallCount() != 0 ;
    }

    public boolean allCallCards() {
        if (cards!=null) {

            int count = 0;
            for (Iterator it = cards.iterator(); it.hasNext(); ) {
                Card card = (Card) it.next();
                if (!(card instanceof CallHistoryCard)) {
                    count++;
                }
            }
            // True only when every card is a CallHistoryCard, which includes an empty list; a null
            // list gives false.
            if (count == 0) {
                return true;
            }
        }
        return false;
    }

    public void markRemoved(int position) {
        // Positions at or beyond the list size are ignored.
        if (cards.size() > position) {
            Card card = (Card) cards.get(position);
            pendingRemovals.add(card);
        }
    }

}
