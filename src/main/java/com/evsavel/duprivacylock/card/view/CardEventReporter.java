/*
 * Default card listener that turns shown and clicked events into JSON analytics reports, tagging
 * shows with action cisa and clicks with cica.
 */
package com.evsavel.duprivacylock.card.view;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class CardEventReporter implements CardEventListener {
    final Card card;

    CardEventReporter(Card card) {
        this.card = card;
    }

    @Override
    public void onShown(CardScope scopeCode, int position) {
        report(scopeCode, "cisa", position);
    }

    @Override
    public void onClicked(CardScope scopeCode, int position) {
        report(scopeCode, "cica", position);
    }

    /**
     * Each report carries the card id, scope code, list position, action and the card's
     * cardPosition; a JSON error is only logged, so nothing is sent for that event.
     */
    private void report(CardScope scopeCode, String action, int position) {
        try {
            JSONObject json = new JSONObject();
            json.put("rcjkc", card.getCardId());
            json.put("rcjkp", scopeCode.getCode());
            json.put("rcjkpo", position);
            json.put("rcjka", action);
            json.put("rcjks", card.cardPosition);
            Analytics.reportJson(true, AppLockerApplication.getInstance(), "cirk", json, true);
        } catch (JSONException e) {
            DebugLog.log("CardItem", e.toString());
        }
    }
}
