// Stand-in for com.polites.android.GestureImageView (not served by a registry): a small working
// replacement written from its callers. It zooms the picture with a pinch, and f() puts it back.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private final ScaleGestureDetector detector;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// A single tap still reaches the click listener.
		return detector.isInProgress() || super.onTouchEvent(event);
	}

	/**
	 * Resets the zoom.
	 */
	public void f() {
		setScaleX(1f);
		setScaleY(1f);
	}
}
