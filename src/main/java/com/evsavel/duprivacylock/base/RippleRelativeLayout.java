/*
 * Gives a RelativeLayout the same ripple-then-click behaviour as RippleFrameLayout: touches go
 * through a GestureDetector, a recognised gesture stores a copy of the event and starts a
 * RippleEffect, and on completion a click is replayed on the topmost clickable view under that
 * point. There are three differences. A move updates the stored point while a touch is kept.
 * onTouchEvent returns true whenever a touch is stored. No software layer is requested.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.StyleableIds;

public class RippleRelativeLayout extends RelativeLayout implements RippleCompleteListener {
	RippleEffect rippleEffect;
	Boolean rippleActive;
	/**
	 * Copy of the touch whose raw coordinates choose the click target when the ripple ends. Null
	 * means no click will be replayed.
	 */
	MotionEvent lastTouchEvent;
	/**
	 * Raised by onRippleComplete during the replayed click; while true, the gesture detector is
	 * not fed.
	 */
	Boolean ignoreTouch;
	
	public RippleEffect getRippleEffect() {
		return rippleEffect;
	}

	@Override
	public void onRippleComplete(RippleEffect rippleHelper) {
		rippleActive = false;
		if(lastTouchEvent != null) {
			ignoreTouch = true;
			int x = (int) lastTouchEvent.getRawX();
			int y = (int) lastTouchEvent.getRawY();
			// A long-press ripple completes without clicking anything.
			if(!rippleEffect.isLongPressMode()) {
				if(!dispatchClickAt(this, x, y)) {
					performClickAt(this,x,y);
				}
			}
			ignoreTouch = false;		
		}
	}
	
	private boolean performClickAt(View view, int x, int y) {
		if(view.isClickable() && view.getVisibility() == View.VISIBLE) {
			if(isPointInside(view,x,y)) {
				return view.performClick();
			}
		}
		return false;
	}
	
	/**
	 * Children are searched from the top of the drawing stack down, depth first. The parent is
	 * clicked only if no descendant took the click. A non-clickable child fails isPointInside, so
	 * its subtree is never searched.
	 */
	private boolean dispatchClickAt(View parent, int x, int y) {
		if(parent instanceof ViewGroup) {
			ViewGroup vg = ((ViewGroup) parent);
			int childCount = vg.getChildCount();
			final boolean customOrder = isChildrenDrawingOrderEnabled();
			for (int i = childCount - 1; i >= 0; i--) {
				// When custom drawing order is enabled, loop index i is translated by
				// getChildDrawingOrder before getChildAt is called.
				final int childIndex = customOrder ? getChildDrawingOrder(childCount, i) : i;
				View child = vg.getChildAt(childIndex);
				if(isPointInside(child, x, y)) {
					if(dispatchClickAt(child,x,y)) {
						return true;
					}
				}
			}
		}
		return performClickAt(parent, x, y);

	}
	
	/**
	 * Edges are inclusive, and non-clickable views never match. Example: bounds (10,10)-(60,40)
	 * accept x=60, y=40 but reject x=61.
	 */
	private boolean isPointInside(final View view, int x, int y) {
		Rect bounds = new Rect();
		view.getGlobalVisibleRect(bounds);				
		if(view.isClickable() && y >= bounds.top && y <=
		        bounds.bottom && x >= bounds.left && x <= bounds.right) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(rippleEffect != null) rippleEffect.onVisibilityChanged();
	}
	
	private void initRipple(Context context, AttributeSet attrs) {
		// The layout editor gets no ripple; draw, onSizeChanged and the visibility callback
		// tolerate the null rippleEffect.
		if(isInEditMode()) return;
		rippleActive = false;
		ignoreTouch = false;
		rippleEffect = new RippleEffect(this);
		rippleEffect.init(context);
		// Index 0 sets centre on click, 1 long press, 2 hover, 3 pressed colour, 4 ripple colour
		// and 5 speed. The defaults given apply when attrs is null.
		TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.RippleView);
		rippleEffect.setOnLongPress(Boolean.valueOf(attributes.getBoolean(1, false)));
		rippleEffect.setOnHover(Boolean.valueOf(attributes.getBoolean(2, false)));
		rippleEffect.setCenterOnClick(Boolean.valueOf(attributes.getBoolean(0, false)));				
		rippleEffect.setBackOnClickColor(attributes.getColor(3, 0x21000000));			
		rippleEffect.setRippleColor(attributes.getColor(4, 0x0d000000));
		rippleEffect.setZoomScale(1.03f);
		rippleEffect.setRippleSpeed(attributes.getInt(5, 200));		
		rippleEffect.setDuration(300);
		attributes.recycle();	
		// Needed because ViewGroups normally skip draw, which would hide the ripple.
		setWillNotDraw(false);
		setOnRippleCompleteListener(this);
        // The detector's return value comes from RelativeTouchListener and decides which events
        // start a ripple.
        gestureDetector = new GestureDetector(context,new RelativeTouchListener(this));
		setDrawingCacheEnabled(true);
		// Clickable so that the rest of a gesture keeps arriving after ACTION_DOWN, and so the
		// layout can be the fallback click target.
		setClickable(true);		
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing after super.draw puts the ripple above all children.
		super.draw(canvas);
		if(rippleEffect != null) rippleEffect.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(rippleEffect != null) rippleEffect.onSizeChanged(w,h,oldw,oldh);
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pressed state follows DOWN and UP before the ignoreTouch check, so it also updates
		// during a replayed click.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			rippleEffect.setPressed(Boolean.valueOf(true));
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			rippleEffect.setPressed(Boolean.valueOf(false));
		}
		if(!ignoreTouch) {
			if(gestureDetector.onTouchEvent(event)) {
				// A copy is needed because the framework reuses the event object after dispatch.
				lastTouchEvent = MotionEvent.obtain(event);
				if(rippleEffect.canStart()) {
					rippleEffect.setFrameInterval(10);					
					rippleEffect.setDuration(200);
					rippleEffect.setOrigin(event, Boolean.valueOf(false));
					rippleEffect.setElapsed(0);
					rippleEffect.startAnimation(Boolean.valueOf(false));									
				}
			}
		}
        // On release the release factor becomes 1.5. The stored touch is dropped if RippleEffect
        // can already start again, which leaves onRippleComplete nothing to click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	rippleEffect.setReleaseFactor(1.5f);        	
			if(rippleEffect.canStart()) {
				lastTouchEvent = null;
			}
    	} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		// While a touch is stored, each move replaces it, so the replayed click lands where
    		// the finger is now rather than where it first went down.
    		if(lastTouchEvent != null) {
    			lastTouchEvent = MotionEvent.obtain(event);
    		}
    		// In long-press mode, a move starts a ripple with duration 600 when none is animating.
    		if(!rippleEffect.isLongPressMode()) {
    			rippleEffect.setReleaseFactor(1.5f);
    		} else if(rippleEffect.canStart() && !rippleEffect.isAnimating()) {
    			lastTouchEvent = MotionEvent.obtain(event);
    			rippleEffect.setFrameInterval(10);					
				rippleEffect.setDuration(600);
				rippleEffect.setOrigin(event, Boolean.valueOf(false));					
				rippleEffect.startAnimation(Boolean.valueOf(true));					
    		}
    	}
        // While a touch is stored, the event is consumed here and RelativeLayout's own handling is
        // skipped.
        return lastTouchEvent == null ? super.onTouchEvent(event) : true;
	}
	
    @Override 
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Reset first, so a non-null value afterwards means this event started or continued a
    	// ripple. The layout then intercepts it, and children get ACTION_CANCEL.
    	lastTouchEvent = null;
    	if(!ignoreTouch) {
    		onTouchEvent(event);
    	}
    	return lastTouchEvent != null ? true : super.onInterceptTouchEvent(event);
    }
	
	public void setOnRippleCompleteListener(RippleCompleteListener listener) {
		if(rippleEffect != null) {
			rippleEffect.setOnRippleCompleteListener(listener);
		}
	}
	
	public RippleRelativeLayout(Context context) {
		super(context);
		initRipple(context, null);
	}
	
	public RippleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple(context,attrs);
	}
	public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRipple(context,attrs);
	}
}
