/*
 * Holds the activity and a message so that sendFeedback(message) can be handed to a thread or
 * handler and run later.
 */
package com.evsavel.duprivacylock.set;

class FeedbackSubmitTask implements Runnable {
    private final FeedbackActivity activity;
    private final String message;

    FeedbackSubmitTask(FeedbackActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        activity.sendFeedback(this.message);
    }
}
