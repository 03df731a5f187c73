package com.evsavel.duprivacylock.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a view's layout height.
 */
public class ViewAnimator2 {
    private static final int EXPAND_DURATION = 300;

    /**
     * Grows or shrinks the view to the height its content measures at its width.
     */
    public static void expandToEndHeight(View view, Animator.AnimatorListener listener) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, view.getMeasuredHeight(), EXPAND_DURATION, listener);
    }

    /**
     * Shrinks the view at the given list position to nothing. After the listener has run, the view
     * gets its height, alpha and offset back, so a list can reuse it for another row.
     */
    public static void collapseHeight(final View view, int position, int duration, Animator.AnimatorListener listener) {
        final int height = view.getLayoutParams().height;
        ValueAnimator animator = animateHeight(view, 0, duration, listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setHeight(view, height);
                view.setAlpha(1f);
                view.setTranslationX(0f);
            }
        });
    }

    private static ValueAnimator animateHeight(final View view, int endHeight, int duration, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), endHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(listener);
        animator.start();
        return animator;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
