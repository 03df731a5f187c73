package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal pager: each added view is one page as wide as this view. A drag settles on the
 * nearest page; every page change reaches the ThemeTabListener and the PageControl.
 */
public class SwipeView extends HorizontalScrollView {
    private final LinearLayout pages;
    private ThemeTabListener listener;
    private PageControl pageControl;
    private int currentPage;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        super.addView(pages, -1);
    }

    @Override
    public void addView(View page, int index) {
        pages.addView(page, index, new LinearLayout.LayoutParams(getWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangedListener(ThemeTabListener listener) {
        this.listener = listener;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        pageControl.setPageCount(pages.getChildCount());
        pageControl.setCurrentPage(currentPage);
    }

    public void setCurrentItem(int page) {
        page = Math.max(0, Math.min(page, pages.getChildCount() - 1));
        smoothScrollTo(page * getWidth(), 0);
        if (page == currentPage) {
            return;
        }
        int oldPage = currentPage;
        currentPage = page;
        if (pageControl != null) {
            pageControl.setCurrentPage(page);
        }
        if (listener != null) {
            listener.onTabSelected(oldPage, page);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(currentPage * w, 0);
    }

    @Override
    public void fling(int velocityX) {
        // pages settle in onTouchEvent instead
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
            setCurrentItem((getScrollX() + getWidth() / 2) / getWidth());
        }
        return handled;
    }
}
