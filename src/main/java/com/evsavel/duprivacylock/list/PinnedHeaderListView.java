/*
 * ListView counterpart of the expandable version: keeps a section header pinned at the top, adds
 * an optional FastScroller, and limits over-scroll. A PinnedHeaderUpdateListener supplies the
 * header from getEmptyView, fills it for a section, and reports per visible child whether that row
 * is a section header. When the listener's getCount is 0, the header is laid out with zero height.
 * The measure specs from onMeasure are kept so refreshHeader can re-measure the header between
 * layout passes. Vertical over-scroll is damped and capped at a density-scaled distance.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Static, so the fast-scroller threshold is shared by every instance of this class.
	 */
	private static int recommendCount = 0;
	
	private OnScrollListener externalScrollListener;
	private PinnedHeaderUpdateListener headerUpdateListener;

	private View headerView;

	private int headerWidth;
	private int headerHeight;
	/**
	 * Last specs from onMeasure, kept so measureHeader can also run from refreshHeader.
	 */
	private int measureWidthSpec;
	private int measureHeightSpec;

	private boolean fastScrollEnabled = false;
	private FastScroller fastScroller = null;

	private View touchedHeader;
	private boolean headerTouchPressed = false;
	/**
	 * Maximum vertical over-scroll in pixels, 120 dp scaled by the screen density.
	 */
	private int overscrollLimit;

	public PinnedHeaderListView(Context context) {
		super(context);
		initView();
		initOverscrollLimit(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initOverscrollLimit(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
		initOverscrollLimit(context);
	}

	private void initView() {
		setFadingEdgeLength(0);
		setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l != this) {
			externalScrollListener = l;
		} else {
			externalScrollListener = null;
		}

		super.setOnScrollListener(this);
	}

	public void setPinnedHeaderUpdateListener(PinnedHeaderUpdateListener listener) {
		headerUpdateListener = listener;

		if (listener == null) {
			headerView = null;
			headerHeight = 0;
			headerWidth = 0;
		} else {
			// The header takes the list's layout and text direction on API 17 and later, the level
			// where these setters exist. It is then filled for the first visible position.
			headerView = listener.getEmptyView();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				headerView.setLayoutDirection(getLayoutDirection());
				headerView.setTextDirection(getTextDirection());
			}
			int firstPosition = this.getFirstVisiblePosition();
			headerUpdateListener.configurePinnedHeader(this.headerView, firstPosition);
			requestLayout();
			postInvalidate();
		}

	}

	/**
	 * Keeps the header's layout direction in step when the list's RTL setting changes.
	 */
	public void onRtlPropertiesChanged(int layoutDirection) {
		super.onRtlPropertiesChanged(layoutDirection);
		if (headerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			headerView.setLayoutDirection(layoutDirection);
		}
	}
	
	
	public void setRecommendCount(int count)
	{
		recommendCount = count;
	}

	private void measureHeader() {
		measureChild(headerView, measureWidthSpec, measureHeightSpec);
		headerWidth = headerView.getMeasuredWidth();
		// headerHeight is taken from measurement only while it is 0. Once refreshHeader sets it
		// from child 0, later measures keep that value.
		if (headerHeight == 0) {
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			this.measureWidthSpec = widthMeasureSpec;
			this.measureHeightSpec = heightMeasureSpec;
			measureHeader();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			// A listener count of 0 collapses the header to zero height so nothing shows.
			if (headerUpdateListener.getCount() == 0) {
				headerView.layout(0, 0, headerWidth, 0);
			} else {
				int top = headerView.getTop();
				headerView.layout(0, top, headerWidth, top + headerHeight);
			}
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		boolean dispatched = true;
		// Touches in the header band are consumed, and unlike the expandable list a tap here never
		// toggles anything.
		if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchedHeader = findTouchedChild(headerView, x, y);
				headerTouchPressed = true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				View hitView = findTouchedChild(headerView, x, y);
				// Besides matching the ACTION_DOWN target, the child must be clickable and visible
				// to receive the click.
				if (hitView == touchedHeader && touchedHeader.isClickable() && touchedHeader.getVisibility() == View.VISIBLE) {
					touchedHeader.performClick();
					invalidate(new Rect(0, 0, headerWidth, headerHeight));
				}
				headerTouchPressed = false;
			}
		} else {
			dispatched = super.dispatchTouchEvent(ev);
		}

		return dispatched;
	}

	private View findTouchedChild(View parent, int x, int y) {
		View ret = parent;
		if (parent instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) parent;
			final int num = vp.getChildCount();
			int drawOrder;
			boolean overrideOrder = isChildrenDrawingOrderEnabled();
			ret = null;
			for (int i = num - 1; i >= 0; i--) {
				drawOrder = (overrideOrder) ? getChildDrawingOrder(num, i) : i;
				View child = vp.getChildAt(drawOrder);
				if (isPointInView(child, x, y) == true) {
					ret = child;
					break;
				}
			}
			if (ret == null) {
				ret = parent;
			}
		}

		return ret;
	}

	private boolean isPointInView(View v, int x, int y) {
		return v.isClickable() && (y >= v.getTop()) && (y <= v.getBottom()) && (x >= v.getLeft()) && (x <= v.getRight());
	}

	// Binds the header to the current section and pushes it up while the next section header scrolls into it
	protected void refreshHeader() {
		if (headerView != null && headerUpdateListener != null) {

			int headerState = headerUpdateListener.getCount();

			// A listener count of 0 keeps the header collapsed, as onLayout does.
			if (headerState == 0) {
				headerView.layout(0, 0, headerWidth, 0);
			} else {
				// The listener reads the list's child views by index, and child 0 is the first
				// visible row.
				int firstChildIndex = 0;
				Log.d("PinnedHeaderListView", "refreshHeader firstChildIndex=" + firstChildIndex);

				// A negative result from getHeaderState means child 0 is not a section header, so
				// the section is looked up with getHeaderPosition instead.
				int curSection = headerUpdateListener.getHeaderState(firstChildIndex);
				int nextSection = headerUpdateListener.getHeaderState(firstChildIndex + 1);

				if (curSection < 0) {
					curSection = headerUpdateListener.getHeaderPosition(firstChildIndex);
				} else {
					// When child 0 is itself a header row, its measured height becomes the header
					// height, which measureHeader then keeps.
					headerHeight = getChildAt(0).getMeasuredHeight();
				}

				// The header is refilled and re-measured only when a section was found; otherwise
				// it keeps its previous content.
				if (curSection >= 0) {
					headerUpdateListener.configurePinnedHeader(headerView, curSection);
					measureHeader();
				}

				// Example: headerHeight 48 and child 1 top 30 give delta 18, so the header spans
				// -18 to 30 and is pushed up by the next section's header.
				if (nextSection >= 0) {
					View view = getChildAt(1);
					if (view == null) {
						Log.w("PinnedHeaderListView", "Warning : refreshHeader getChildAt(1)=null");
						// Returning here leaves the header where the previous refresh placed it.
						return;
					}
					if (view.getTop() <= headerHeight) {
						int delta = headerHeight - view.getTop();
						headerView.layout(0, -delta, headerWidth, headerHeight - delta);
					} else {
						headerView.layout(0, 0, headerWidth, headerHeight);
					}
				} else {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
			}
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}

		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// Same threshold rule as the expandable list: the scroller shows only when the first
		// visible item index is greater than recommendCount.
		if (firstVisibleItem > recommendCount)
		{
			if ((fastScroller != null))
			{
				fastScroller.show();
			}
		}
		else
		{
			if ((fastScroller != null))
			{
				fastScroller.hide();
			}
		}
	}

	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	public void setFastScrollEnabled(boolean enabled) {
		// The scroller is created only when enabled; disabling hides it and drops the instance.
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			if (fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this);
			}
		} else {
			if (fastScroller != null) {
				fastScroller.hide();
				fastScroller = null;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scroller gets each touch first; only touches it does not consume reach the list.
		if (fastScroller != null && fastScroller.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches over the scroller are intercepted so child rows do not take the drag.
		if (fastScroller != null && fastScroller.isPointInside(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (fastScroller != null) {
			// When a fast scroller exists, the adapter must also implement ExpandableListAdapter,
			// or the cast throws ClassCastException.
			fastScroller.setAdapter((ExpandableListAdapter) adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fastScroller != null) {
			fastScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

	private void initOverscrollLimit(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a density of 2.0 gives a limit of 240 pixels.
		overscrollLimit = (int) (metrics.density * 120f);
	}

	// Dampens vertical over-scroll and caps its distance at overscrollLimit
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Example: deltaY 10 becomes 8. A deltaY of 1 or -1 truncates to 0 and is kept unscaled,
		// so a small drag still moves.
		int scaledDeltaY = (int) (deltaY * 0.8f);
		deltaY = scaledDeltaY == 0 ? deltaY : scaledDeltaY;

		// The caller's maxOverScrollY is replaced by overscrollLimit, while horizontal values pass
		// through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overscrollLimit, isTouchEvent);
	}

}
