package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter index along the right edge of a list. Touching a letter jumps to the position the
 * adapter's SectionIndexer gives for it.
 */
class FastScroller {
    private final ListView list;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private ExpandableListAdapter adapter;
    private boolean visible;
    private boolean dragging;
    private int width;
    private int height;

    FastScroller(Context context, ListView list) {
        this.list = list;
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    void show() {
        visible = true;
        list.invalidate();
    }

    void hide() {
        visible = false;
        dragging = false;
        list.invalidate();
    }

    private SectionIndexer getIndexer() {
        Object source = adapter;
        if (source == null) {
            source = list instanceof ExpandableListView
                    ? ((ExpandableListView) list).getExpandableListAdapter() : list.getAdapter();
        }
        return source instanceof SectionIndexer ? (SectionIndexer) source : null;
    }

    void draw(Canvas canvas) {
        SectionIndexer indexer = getIndexer();
        if (!visible || indexer == null || height == 0) {
            return;
        }
        Object[] sections = indexer.getSections();
        float step = (float) height / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), width - barWidth / 2, step * (i + 0.5f), paint);
        }
    }

    boolean isPointInside(float x, float y) {
        return visible && x >= width - barWidth;
    }

    boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = isPointInside(ev.getX(), ev.getY());
        }
        if (!dragging) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            return true;
        }
        SectionIndexer indexer = getIndexer();
        if (indexer != null && height > 0) {
            int count = indexer.getSections().length;
            int section = Math.max(0, Math.min(count - 1, (int) (ev.getY() * count / height)));
            list.setSelection(indexer.getPositionForSection(section));
        }
        return true;
    }
}
