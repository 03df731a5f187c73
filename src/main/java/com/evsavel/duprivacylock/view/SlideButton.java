/*
 * Toggle switch drawn from two background drawables and a thumb drawable, sized by styled
 * attributes or, when those are 0, by the drawables' intrinsic sizes. It handles its own touches:
 * the thumb follows a drag, and ACTION_UP flips checked and notifies the listener. While not
 * pressed, onDraw places the thumb at onRect.left or offRect.left. pendingPosition forces the on
 * position for one frame after a switch to checked.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StyleableIds;
import com.evsavel.duprivacylock.util.DimensionUtils;

public class SlideButton extends View implements View.OnTouchListener {
    private Drawable thumb;
    private Drawable leftBackground;
    private Drawable rightBackground;
    private Rect offRect;
    private Rect onRect;
    private float currentX;
    private float downX;
    boolean moved;
    private boolean checked = false;
    private boolean pressed = false;

    /**
     * Content size and thumb width in pixels. They come from the styled attributes at indices 4, 5
     * and 6, or from the drawables when those values are 0.
     */
    int width, height, thumbWidth;

    private SwitchChangeListener listener;

    /**
     * Guards every listener call, so no callback happens before setListener.
     */
    private boolean hasListener = false;

    /**
     * Every constructor calls readAttributes, so width, height, thumbWidth and the drawables are
     * always set.
     */
    public SlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerTouchListener();
        readAttributes(attrs);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerTouchListener();
        readAttributes(attrs);
    }

    public SlideButton(Context context) {
        super(context);
        registerTouchListener();
        readAttributes(null);
    }

    private void registerTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int weathMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always asks for its content size plus
        // padding.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.SlideButton);

        // Index map used here: 0 right background, 1 thumb, 2 left background, 4 width, 5 height,
        // 6 thumb width.
        width = (int) a.getDimension(4, 0);
        height = (int) a.getDimension(5, 0);
        thumbWidth = (int) a.getDimension(6, 0);

        leftBackground = a.getDrawable(2);
        rightBackground = a.getDrawable(0);
        thumb = a.getDrawable(1);
        if (leftBackground == null) {
            leftBackground = getResources().getDrawable(R.drawable.split_left_1);
        }
        if (rightBackground == null) {
            rightBackground = getResources().getDrawable(R.drawable.split_right_1);
        }
        if (thumb == null) {
            thumb = getResources().getDrawable(R.drawable.split_1);
        }
        // A missing width or height falls back to the left background's intrinsic size, and both
        // backgrounds are given these bounds.
        if (width == 0) {
            width = leftBackground.getIntrinsicWidth();
        }
        if (height == 0) {
            height = leftBackground.getIntrinsicHeight();
        }
        if (thumbWidth == 0) {
            thumbWidth = thumb.getIntrinsicWidth();
        }
        leftBackground.setBounds(0, 0, width, height);
        rightBackground.setBounds(0, 0, width, height);
        offRect = new Rect(0, 0, thumbWidth, thumb.getIntrinsicHeight());
        // onDraw reads only the left edges of the two rects: 0 for off and width - thumbWidth for
        // on.
        onRect = new Rect(width - thumbWidth, 0, width, thumbWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        float newLeft;
        // The background flips at the midpoint: left of half the width draws rightBackground,
        // otherwise leftBackground.
        if (currentX < width / 2) {
            newLeft = currentX - thumbWidth / 2;
            rightBackground.draw(canvas);
        } else {
            newLeft = width - thumbWidth / 2;
            leftBackground.draw(canvas);
        }
        float x;
        // While pressed, the thumb is centered on the finger. With width 200, thumbWidth 80 and
        // currentX 120, x is 80.
        if (pressed) {
            if (currentX >= width) {
                x = width - thumbWidth / 2;
            } else if (currentX < 0) {
                x = 0;
            } else {
                x = currentX - thumbWidth / 2;
            }
        } else {
            if (checked) {
                x = onRect.left;
            } else {
                x = offRect.left;
            }
        }
        // One-shot override: the thumb is put at the on position for this frame, and the flag is
        // cleared.
        if (pendingPosition) {
            x = onRect.left;
            pendingPosition = !pendingPosition;
        }
        // Keeps the thumb inside 0 to width - thumbWidth. In that example, a finger past the right
        // edge gives 160, which is cut to 120.
        if (x < 0) {
            x = 0;
        } else if (x > width - thumbWidth) {
            x = width - thumbWidth;
        }
        // The thumb is drawn square, thumbWidth high.
        thumb.setBounds((int) x, 0, (int) x + thumbWidth, thumbWidth);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // The touch position is measured from the content's left edge, past the padding.
        float x = ev.getX() - getPaddingLeft();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                pressed = true;
                downX = x;
                currentX = downX;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moves under 5 dp from the down point are refused with no redraw until a move
                // passes that slop; after that, every move is tracked.
                if (!moved && Math.abs(x - downX) < DimensionUtils.dipToPx(getContext(), 5.0F)) {
                    return false;
                }
                moved = true;
                currentX = x;
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // ACTION_CANCEL snaps to whichever half the thumb is in and notifies only when
                // checked actually changed.
                boolean lastOn = checked;
                if (currentX >= width / 2) {
                    currentX = width - thumbWidth / 2;
                    checked = true;
                } else {
                    currentX = currentX - thumbWidth / 2;
                    checked = false;
                }
                if (hasListener && lastOn != checked) {
                    listener.onCheckedChanged(checked);
                }
                break;

            case MotionEvent.ACTION_UP:
                pressed = false;
                // Release always flips checked, wherever the finger is, so the listener call below
                // always reports a change.
                if (!checked) {
                    currentX = width - thumbWidth / 2;
                    checked = true;
                } else {
                    if (x >= width / 2) {
                        currentX = currentX - width - thumbWidth / 2;
                    } else {
                        currentX = currentX - thumbWidth / 2;
                    }
                    checked = false;
                }
                // After a switch to checked, the next draw puts the thumb at the on position even
                // before pressed is read.
                pendingPosition = checked;
                invalidate();
                if (hasListener) {
                    listener.onCheckedChanged(checked);
                }
                return true;
        }
        // ACTION_MOVE and ACTION_CANCEL end here and redraw; other actions are consumed the same
        // way.
        invalidate();
        return true;
    }

    public void setListener(SwitchChangeListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    /**
     * Updates the state and redraws without calling the listener.
     */
    public void setCheck(boolean check) {
        pendingPosition = check;
        checked = check;
        setNowXPosition(check);
        invalidate();
    }

    /**
     * Puts currentX at the thumb center for the given state: width - thumbWidth/2 when on,
     * thumbWidth/2 when off.
     */
    public void setNowXPosition(boolean check) {
        if (check) {
            currentX = width - thumbWidth / 2;
        } else {
            currentX = thumbWidth / 2;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Set by setCheck and ACTION_UP, and read and cleared in onDraw.
     */
    private boolean pendingPosition = false;
}
