package com.evsavel.duprivacylock.view;

/**
 * Hears the two ends of the scan animation: onIoError when the scan stages are over, and
 * onGenericError once the result is shown.
 */
public interface PreviewErrorListener {
    void onIoError();

    void onGenericError();
}
