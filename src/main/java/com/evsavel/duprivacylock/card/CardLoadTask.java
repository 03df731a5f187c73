/*
 * Checks each card built by CardLoader off the UI thread and lets a Callback choose which cards
 * enter the result map. On the UI thread it then orders that map into CardLoader.visibleCards.
 * onPreExecute resets progress and calls onLoadStart, each checked card goes through
 * publishProgress to onCardLoaded, and onPostExecute passes the ordered list to onLoadFinished.
 * The task reads and writes the given CardLoader's fields from both threads.
 */
package com.evsavel.duprivacylock.card;

import android.os.AsyncTask;

import com.evsavel.duprivacylock.card.view.Card;
import com.evsavel.duprivacylock.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class CardLoadTask extends AsyncTask<Void, Card, Map> {
    final CardLoader loader;
    /**
     * Zero-based order for onCardLoaded, reset to 0 in onPreExecute.
     */
    private int progressIndex;
    private List<PositionedCard> extraCards = new ArrayList<PositionedCard>();
    private boolean hasChanges;

    CardLoadTask(CardLoader loader) {
        this.loader = loader;
    }

    /**
     * Puts each card in the group of the first key set that holds its key, creating groups lazily,
     * and maps card to group. A card in no set gets no entry, and RandomCallback keeps it directly
     * when it has content. With CardLoader's three one-key sets, each card gets its own group of
     * one.
     */
    private HashMap groupCardsByKey() {
        HashMap groups = new HashMap();

        HashMap keySetGroupMapping = new HashMap();

        for (Iterator it = CardLoader.allKeySets.iterator(); it.hasNext(); ) {
            HashSet keySet = (HashSet) it.next();
            keySetGroupMapping.put(keySet, null);
        }

        Set cards = loader.cardsByItem.keySet();
        for (Iterator it = cards.iterator(); it.hasNext(); ) {
            CardInfo card = (CardInfo) it.next();

            for (Iterator itemIT = keySetGroupMapping.entrySet().iterator(); itemIT.hasNext(); ) {
                Map.Entry mapping = (Map.Entry) itemIT.next();
                Set keys = (Set) mapping.getKey();

                if (keys.contains(card.key)) {
                    CardGroup group = (CardGroup) mapping.getValue();
                    if (group == null) {
                        group = new CardGroup(this, new LinkedList());
                        mapping.setValue(group);
                    }
                    group.addCard(card);

                    groups.put(card, group);
                    // Stopping at the first match keeps a card in one group only.
                    break;
                }
            }
        }

        return groups;
    }

    /**
     * With three valid cards the listener sees (0, 3), (1, 3), (2, 3).
     */
    protected void notifyCardLoaded(Card... values) {
        if (loader.listener != null) {
            loader.listener.onCardLoaded(progressIndex++, loader.totalCount, values[0]);
        }
    }

    private void dispatchCards(Callback callback, Map results) {
        for (Iterator it = loader.cardsByItem.entrySet().iterator(); it.hasNext(); ) {

            // Pauses loadDelay ms per card, with cards walked in HashMap order; an interrupt ends
            // only the current pause.
            try {
                Thread.sleep(loader.loadDelay);
            } catch (InterruptedException e) {
            }

            Map.Entry entry = (Map.Entry) it.next();
            CardInfo info = (CardInfo) entry.getKey();
            Card card = (Card) entry.getValue();

            if (loader.listener != null) {
                publishProgress(card);
            }

            // Runs on the background thread; the callback uses the answer to keep or drop the
            // card.
            boolean hasContent = card.hasRecords(loader.scope);

            if (callback != null) {
                callback.onCardResult(info, card, hasContent);
            }
        }

        hasChanges = CardRegistry.fillFromContext(loader.activity, loader.scope, extraCards);

        for (Iterator i = extraCards.iterator(); i.hasNext(); ) {
            PositionedCard c = (PositionedCard) i.next();
        }
    }

    @Override
    protected Map doInBackground(Void... voids) {
        Map results = new HashMap();

        Callback callback;
        // CollectingCallback keeps every card with content; the other path groups cards so
        // RandomCallback keeps one per group. CardRegistry.collectCards returns false, so grouping
        // is used.
        if (loader.skipShuffle) {
            callback = new CollectingCallback(this, results);
        } else {
            HashMap cardGroups = groupCardsByKey();
            Random random = new Random();
            callback = new RandomCallback(this, cardGroups, random, results);
        }

        dispatchCards(callback, results);

        return results;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so state is reset before any progress
        // arrives.
        progressIndex = 0;
        loader.visibleCards.clear();
        loader.totalCount = loader.getValidCount();
        if (loader.listener != null) {
            loader.listener.onLoadStart();
        }
    }

    @Override
    protected void onProgressUpdate(Card... values) {
        notifyCardLoaded(values);
    }

    @Override
    protected void onPostExecute(Map cards) {
        publishCards(cards);
    }

    /**
     * Sorts normal cards and the four ad keys by position, then inserts each ad so that its
     * position becomes its index in the merged list. Example: normals [n0, n1, n2] and an ad at
     * position 1: the cursor passes index 0, inserts at 1 and gives [n0, ad, n1, n2].
     */
    private List orderCards(Map cards) {
        List normals = new ArrayList();
        List ads = new ArrayList();
        for (Iterator it = cards.keySet().iterator(); it.hasNext(); ) {
            CardInfo cardInfo = (CardInfo) it.next();
            if (!cardInfo.key.equals("ad_fb") && !cardInfo.key.equals("ad_dl")
                    && !cardInfo.key.equals("ad_dis") && !cardInfo.key.equals("ad_am")) {
                normals.add(cardInfo);
            } else {
                ads.add(cardInfo);
            }
        }

        Collections.sort(normals);
        Collections.sort(ads);

        int insertedAds = 0;
        ListIterator normalIterator = normals.listIterator();

        try {
            for (Iterator adItr = ads.iterator(); adItr.hasNext(); ) {
                boolean inserted = false;

                CardInfo ad = (CardInfo) adItr.next();
                while (normalIterator.hasNext()) {
                    int idx = normalIterator.nextIndex();
                    if (idx == ad.position) {
                        normalIterator.add(ad);
                        // step back so the cursor sits before the inserted ad
                        normalIterator.previous();
                        inserted = true;
                        insertedAds++;
                        break;
                    } else if (idx < ad.position) {
                        normalIterator.next();
                    } else {
                        throw new IllegalStateException();
                    }
                }

                // The list ran out first, so the ad is appended at the end.
                if (!inserted) {
                    normalIterator.add(ad);
                    insertedAds++;
                }
            }
        } catch (IllegalStateException ex) {
            DebugLog.logException("CardDataHelper", "Wrong ad pos config or wrong sort rules", ex);
            // The first insertedAds ads are in place; the failing one and every later ad are
            // appended in sorted order.
            for (int index = insertedAds; index < ads.size(); index++) {
                CardInfo ad = (CardInfo) ads.get(index);
                normals.add(ad);
            }
        }

        return normals;
    }

    protected void publishCards(Map cards) {
        // Runs on the UI thread; clearing first leaves only this load's cards, in merged order.
        loader.visibleCards.clear();

        List orderedCards = orderCards(cards);
        Collections.sort(extraCards);


        for (Iterator i = orderedCards.iterator(); i.hasNext(); ) {
            CardInfo c = (CardInfo) i.next();
            loader.visibleCards.add(cards.get(c));
        }

        if (!loader.visibleCards.isEmpty()) {
            int size = loader.visibleCards.size();
            int extraSize = extraCards.size();
            Card lastCard = (Card) loader.visibleCards.get(size - 1);

        }

        if (loader.listener != null) {
            // The listener gets the loader's own list, not a copy.
            loader.listener.onLoadFinished(loader.visibleCards);
        }
    }

}
