/*
 * Supplies the card list for a scope: each known key becomes a CardInfo whose position is its
 * array index.
 */
package com.evsavel.duprivacylock.card;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CardRegistry {

    /**
     * Order here sets positions: fun_break_info 0, fun_new_privacy 1, fun_new_call 2.
     */
    private static final String[] cardKeys = new String[]{
            "fun_break_info",
            "fun_new_privacy",
            "fun_new_call",
    };
    private static ArrayList toCardInfos(String[] cardKeys) {
        ArrayList list = new ArrayList(cardKeys.length);
        for (int i=0;i<cardKeys.length;i++)
        {
            list.add(new CardInfo(i,cardKeys[i]));
        }
        return list;
    }

    public static boolean fillFromContext(Context activity, CardScope scope, List cardsWithPositions) {
        boolean hasChanges = false;
        return hasChanges;
    }

    public static boolean collectCards(CardScope scope, List cards) {
        // The caller must pass an empty, non-null list, otherwise IllegalArgumentException; the
        // return value becomes the loader's skipShuffle and is always false here.
        if (cards==null||(!cards.isEmpty())) throw new IllegalArgumentException();
        boolean skipShuffle=false;
        if (skipShuffle) {
            cards.addAll(null);
        } else {
            if (scope == CardScope.DIAGNOSTIC) {
                cards.addAll(toCardInfos(cardKeys));
            }
        }
        return skipShuffle;
    }
}
