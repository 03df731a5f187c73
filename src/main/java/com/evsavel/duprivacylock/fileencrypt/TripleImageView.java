package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail that draws a foreground drawable over its picture, the mark of a selected item.
 */
public class TripleImageView extends ImageView {
	private Drawable foreground;

	public TripleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setForegroundResource(int resId) {
		setForegroundDrawable(getContext().getResources().getDrawable(resId));
	}

	public void setForegroundDrawable(Drawable drawable) {
		foreground = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (foreground != null) {
			foreground.setBounds(0, 0, getWidth(), getHeight());
			foreground.draw(canvas);
		}
	}
}
