package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.evsavel.duprivacylock.lock.facecapture.PhotoCaptureTask;

/**
 * A small preview surface on the lock screens that takes one front-camera frame for a
 * PhotoCaptureTask. PreviewCameraTask opens the camera and starts the preview; PreviewHandler then
 * asks for one frame, and the camera is released once the frame is handed on.
 */
public class FrontPhotoCaptureSurfaceView extends SurfaceView implements Camera.PreviewCallback {
    /** Lets the exposure settle before the frame is taken. */
    private static final long FRAME_DELAY = 500;
    Camera camera;
    private PhotoCaptureTask task;
    private final PreviewHandler handler = new PreviewHandler(this);

    public FrontPhotoCaptureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCapture(PhotoCaptureTask task) {
        this.task = task;
        if (camera == null) {
            new PreviewCameraTask(this, Camera.CameraInfo.CAMERA_FACING_FRONT).execute();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    void handlePreviewStarted() {
        handler.sendEmptyMessageDelayed(0, FRAME_DELAY);
    }

    void handlePreviewIoError() {
        stopCapture();
    }

    void handlePreviewError() {
        stopCapture();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (task != null && data != null) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            task.onFrame(data, parameters.getPreviewFormat(), size.width, size.height);
            task = null;
        }
        stopCapture();
    }

    public void stopCapture() {
        handler.removeMessages(0);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
