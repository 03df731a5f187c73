package com.evsavel.duprivacylock.lock.facecapture;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * One break-in photo for an app: FrontPhotoCaptureSurfaceView hands it a preview frame, which is
 * stored as a JPEG under the app's label.
 */
public class PhotoCaptureTask {
	private final String appLabel;
	private final CaptureCallback callback;

	public PhotoCaptureTask(String packageName, String appLabel, CaptureCallback callback) {
		this.appLabel = appLabel;
		this.callback = callback;
	}

	public void onFrame(byte[] frame, int format, int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new YuvImage(frame, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 85, out);
		callback.savePhoto(appLabel, out.toByteArray());
	}
}
