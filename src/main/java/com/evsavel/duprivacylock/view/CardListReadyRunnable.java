package com.evsavel.duprivacylock.view;

/**
 * Posted once the card adapter is set: the cards are shown from here on.
 */
class CardListReadyRunnable implements Runnable {
    final CardLayoutListener listener;

    CardListReadyRunnable(ResultCardLayout layout, CardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
        listener.onEnd();
    }
}
