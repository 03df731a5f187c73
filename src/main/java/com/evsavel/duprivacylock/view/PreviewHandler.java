/*
 * Turns any incoming message into a request for one preview frame by arming a one-shot preview
 * callback on the view's camera, with the view itself as receiver.
 */
package com.evsavel.duprivacylock.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PreviewHandler extends Handler {
    /**
     * Weak so that queued messages do not keep the view reachable.
     */
    private WeakReference<FrontPhotoCaptureSurfaceView> viewRef;


    public PreviewHandler(FrontPhotoCaptureSurfaceView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message message) {
        FrontPhotoCaptureSurfaceView view = viewRef.get();

        // Skips quietly when the view was collected or has no camera set yet.
        if (view == null || view.camera == null) {
            return;
        }

        view.camera.setOneShotPreviewCallback(view);
    }
}
