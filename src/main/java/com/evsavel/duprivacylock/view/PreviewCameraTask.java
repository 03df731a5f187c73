package com.evsavel.duprivacylock.view;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Opens the camera with the requested facing off the UI thread and hands it to the view. The view
 * is held weakly so a pending task does not keep it alive.
 */
class PreviewCameraTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<FrontPhotoCaptureSurfaceView> viewRef;
    private int cameraFacing;

    public PreviewCameraTask(FrontPhotoCaptureSurfaceView view, int cameraFacing) {
        viewRef = new WeakReference<>(view);
        this.cameraFacing = cameraFacing;
    }
    private Camera.CameraInfo cameraInfo;

    int cameraIndex;

    Camera camera;

    boolean previewStarting;

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        cameraInfo = new Camera.CameraInfo();

        cameraIndex = 0;

        // If no camera has the requested facing, cameraIndex ends equal to numberOfCameras, an
        // index no camera has.
        int numberOfCameras = Camera.getNumberOfCameras();

        // find the index of the camera with the requested facing
        for (cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, cameraInfo);

            if (cameraInfo.facing == cameraFacing) {
                break;
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return openCamera(params);
    }

    /**
     * Runs on the background thread and catches every failure. If open fails, camera stays null;
     * if a later step fails, the camera is open but the rotation is not applied.
     */
    protected Void openCamera(Void[] params) {

        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            // For example, a front sensor orientation of 270 gives 360 - 270 = 90 for the
            // display and 270 for the picture rotation.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // the front camera preview is mirrored, so its display orientation is inverted
                camera.setDisplayOrientation(360 - cameraInfo.orientation);
                parameters.setRotation(cameraInfo.orientation);
            } else {
                camera.setDisplayOrientation(cameraInfo.orientation);
                parameters.setRotation(cameraInfo.orientation);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        applyPreview(aVoid);
    }

    /**
     * Runs on the UI thread. previewStarting is cleared whatever the outcome.
     */
    protected void applyPreview(Void result) {
        super.onPostExecute(result);

        previewStarting = false;

        FrontPhotoCaptureSurfaceView view = viewRef.get();

        // Only INVISIBLE counts as hidden here, so a GONE view still receives the camera.
        if (view == null || view.getVisibility() == View.INVISIBLE) {
            if (camera != null) {
                // the view is gone or hidden, so the camera is not needed
                camera.release();
            }

            return;
        }

        // A null camera means opening failed.
        if (camera == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            SurfaceHolder holder = view.getHolder();

            try {
                // set the camera output to the surface/view
                view.camera = camera;

                // view.camera is assigned before the preview starts so PreviewHandler can reach
                // the camera.
                camera.setPreviewDisplay(holder);

                camera.startPreview();

                // tell the view that the preview has started
                view.handlePreviewStarted();
            } catch (IOException exception) {
                // Only setPreviewDisplay declares IOException. Every other failure goes to
                // handlePreviewError, and both paths hide the view.
                view.handlePreviewIoError();
                view.setVisibility(View.INVISIBLE);
            } catch (Exception exception) {
                view.handlePreviewError();
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
