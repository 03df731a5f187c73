package com.evsavel.duprivacylock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.evsavel.duprivacylock.util.DimensionUtils;

/**
 * The scan header: the staged NewTopScanView over a NewBottomScanView progress bar that fills for
 * the bottom duration and then hides.
 */
public class NewScanGroupView extends LinearLayout {
    private final NewTopScanView topView;
    private final NewBottomScanView bottomView;
    private int bottomDuration;
    private boolean pendingStart = false;

    public NewScanGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topView = new NewTopScanView(context);
        bottomView = new NewBottomScanView(context);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dipToPx(context, 160)));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dipToPx(context, 4)));
    }

    public void setBottomData(int duration) {
        bottomDuration = duration;
    }

    public void setTopData(boolean safe, int duration, String text, String riskCount) {
        topView.setScanResult(safe, duration, text, riskCount);
    }

    public void setTopText(boolean safe, String text) {
        topView.setSafeText(safe, text);
    }

    public void setTopCount(boolean safe, String riskCount) {
        topView.setRiskText(safe, riskCount);
    }

    public void setListener(PreviewErrorListener listener) {
        topView.setListener(listener);
    }

    /**
     * Before the first layout both parts wait for their size.
     */
    public void startScanAnimation() {
        if (getWidth() == 0) {
            topView.requestStart();
            pendingStart = true;
        } else {
            topView.startScanAnimation();
            startBottomScan(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingStart) {
            pendingStart = false;
            startBottomScan(w);
        }
    }

    private void startBottomScan(int width) {
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(bottomDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new BottomScanUpdateListener(bottomView));
        animator.addListener(new BottomScanEndListener(bottomView));
        animator.start();
    }
}
