/*
 * Builds one Card per CardInfo that CardRegistry lists for a scope, then runs CardLoadTask to pick
 * and order the cards to show. The constructor fills cardsByItem and validCount. loadCards then
 * starts a task that reads those fields and writes totalCount and visibleCards, and the listener
 * receives visibleCards.
 */
package com.evsavel.duprivacylock.card;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.evsavel.duprivacylock.card.view.BreakInCard;
import com.evsavel.duprivacylock.card.view.BrowserHistoryCard;
import com.evsavel.duprivacylock.card.view.Card;
import com.evsavel.duprivacylock.card.view.CallHistoryCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CardLoader {
    private static final HashSet breakInKeys = new HashSet();
    private static final HashSet newPrivacyKeys = new HashSet();
    private static final HashSet newCallKeys = new HashSet();
    static final HashSet allKeySets = new HashSet();
    static {
        breakInKeys.add("fun_break_info");
        newPrivacyKeys.add("fun_new_privacy");
        newCallKeys.add("fun_new_call");
        allKeySets.add(breakInKeys);
        allKeySets.add(newPrivacyKeys);
        allKeySets.add(newCallKeys);
    }

    CardListener listener;

    final boolean skipShuffle;
    final HashMap cardsByItem = new HashMap();
    CardScope scope;
    Activity activity;
    int totalCount;
    List visibleCards = new ArrayList();

    private final int validCount;
    private CardLoadTask loadTask;

    /**
     * Milliseconds CardLoadTask sleeps before checking each card.
     */
    int loadDelay = 100;

    public CardLoader(CardScope scope,Activity activity) {
        this.scope=scope;
        this.activity=activity;
        List cardsWithPositions = new ArrayList();
        skipShuffle = CardRegistry.collectCards(scope, cardsWithPositions);

        int count=0;
        for (Iterator it=cardsWithPositions.iterator();it.hasNext();)
        {
            CardInfo cardInfo = (CardInfo) it.next();
            Card card = createCard(cardInfo.key,activity);
            // createCard returns null for keys it does not know; those are dropped from the list
            // and from the count, so validCount equals the number of cardsByItem entries.
            if (card != null) {
                count++;

                cardsByItem.put(cardInfo, card);
            } else {
                it.remove();
            }
        }
        validCount=count;
    }

    public void loadCards(CardListener listener) {
        this.listener = listener;

        // A task still running is cancelled with interruption; AsyncTask then calls onCancelled
        // rather than onPostExecute for it, so it delivers no onLoadFinished.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new CardLoadTask(this);
        // On API 11 and later the pool executor runs the task alongside other AsyncTasks rather
        // than on the serial default.
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    private Card createCard(String item,Activity activity) {
        if ("fun_break_info".equals(item)) {
            return new BreakInCard(scope,activity);
        } else if ("fun_new_privacy".equals(item)) {
            return new BrowserHistoryCard(scope, activity);
        }else if ("fun_new_call".equals(item)) {
            return new CallHistoryCard(scope, activity);
        }
        return null;
    }

    public int getValidCount() {
        return validCount;
    }
}
