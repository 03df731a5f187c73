package com.evsavel.duprivacylock.view;

/**
 * Lets callers tell camera failures apart from preview failures.
 */
public interface PreviewErrorListener {
    void onCameraError();

    void onPreviewError();
}
