/*
 * Extends ExpandableListView with a group header that stays pinned to the top while the rows
 * scroll under it, plus an optional FastScroller. A HeaderUpdateListener creates the header view
 * and rebinds it to a group. The header is measured in onMeasure and kept at its current top in
 * onLayout. On every scroll with items, refreshHeader moves it, and dispatchDraw paints it over
 * the rows. The list registers itself as its own scroll listener and forwards each event to any
 * listener set from outside. Touches inside the header band are handled here and never reach the
 * rows below.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class PinnedHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	
	/**
	 * Static, so a call to setRecommendCount on any instance changes the fast-scroller threshold
	 * for every instance of this class.
	 */
	private static int recommendCount = 0;
	
	private OnScrollListener externalScrollListener;
	private HeaderUpdateListener headerUpdateListener;

	private View headerView;

	private int headerWidth;
	private int headerHeight;

	private boolean fastScrollEnabled = false;
	private FastScroller fastScroller = null;

	private View touchedHeader;
	private boolean headerTouchPressed = false;
	protected boolean expandOnHeaderClick = true;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setFadingEdgeLength(0);
		setOnScrollListener(this);
	}

	/**
	 * super always receives this list, so refreshHeader keeps running on scroll; an outside
	 * listener is stored for forwarding, and passing this clears it.
	 */
	public void setOnScrollListener(OnScrollListener l) {
		if (l != this) {
			externalScrollListener = l;
		} else {
			externalScrollListener = null;
		}

		super.setOnScrollListener(this);
	}

	/**
	 * expandOnHeaderClick decides whether a header tap that hits no clickable child toggles the
	 * group under the touch.
	 */
	public void setGroupClickListener(OnGroupClickListener listener, 
	        boolean expandOnHeaderClick) {
		this.expandOnHeaderClick = expandOnHeaderClick;
		super.setOnGroupClickListener(listener);
	}

	public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
		headerUpdateListener = listener;
		
		if (listener == null) {
			headerView = null;
			headerHeight = 0;
			headerWidth = 0;
		} else {
			// The new header is bound at once to the group of the first visible row, then
			// requestLayout makes onMeasure measure it.
			headerView = listener.createHeaderView();
			long pos = getFirstVisiblePosition();
			int gpos = getPackedPositionGroup(getExpandableListPosition(
					(int)pos));
			listener.bindHeaderView(headerView, gpos);
			requestLayout();
			postInvalidate();
		}
	}
	
	
	public void setRecommendCount(int count)
	{
		recommendCount = count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerView != null) {
			// Measured with the list's own specs, so the header can be as wide as the list.
			measureChild(headerView ,widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t ,r, b);

		if (headerView != null) {
			// Keeps the top that refreshHeader set, which can be negative while the header is
			// being pushed up.
			int top = headerView.getTop();
			headerView.layout(0, top, headerWidth, top + headerHeight);
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerView != null) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Position of the list row under the touch, which is used to pick the group when the
		// header toggles expansion.
		int expPos = pointToPosition(x, y);

		boolean dispatched = true;

		// Any event inside the header band, including moves, returns true without going to super,
		// so the rows beneath never see it.
		if (headerView != null
				&& y >= headerView.getTop()
				&& y <= headerView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchedHeader = findTouchedChild(headerView, x, y);
				headerTouchPressed = true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				View hitView = findTouchedChild(headerView, x, y);
				// A child's click fires only when ACTION_UP lands on the same child that
				// ACTION_DOWN hit.
				if (hitView == touchedHeader && touchedHeader.isClickable()) {
					touchedHeader.performClick();
					invalidate(new Rect(0, 0, headerWidth, headerHeight));
				} else if (expandOnHeaderClick) {
					int pos = getPackedPositionGroup(getExpandableListPosition(expPos));
					// headerTouchPressed makes sure the ACTION_DOWN also landed in the header; -1
					// means no group is under the touch.
					if (pos != -1 && headerTouchPressed) {
						if (isGroupExpanded(pos)) {
							collapseGroup(pos);
						} else {
							expandGroup(pos);
						}
					}
				}

				headerTouchPressed = false;
			}
		} else {
			dispatched = super.dispatchTouchEvent(ev);
		}

		return dispatched;
	}

	/**
	 * Checks children from last to first, so the topmost drawn child wins, and returns the first
	 * clickable one that contains the point. It falls back to the parent, and a view that is not a
	 * ViewGroup is returned as is.
	 */
	private View findTouchedChild(View parent, int x, int y) {
		View ret = parent;

		if (parent instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup)parent;

			int num = vp.getChildCount();
			int drawOrder;
			boolean overrideOrder = isChildrenDrawingOrderEnabled();

			ret = null;
			for (int i = num - 1; i >= 0; i--) {
				// The drawing-order setting is read from this list, not from the header.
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
		// Edges are inclusive and the point is compared with the child's bounds inside the header.
		return v.isClickable()
				&& (y >= v.getTop())
				&& (y <= v.getBottom())
				&& (x >= v.getLeft())
				&& (x <= v.getRight());
	}

	// Pushes the pinned header up while the next group's header scrolls into it
	protected void refreshHeader() {
		if (headerView != null) {
			long position = getFirstVisiblePosition();
			int firstVisibleGroupPos = getPackedPositionGroup(
					getExpandableListPosition((int)position));
			int nextGroupPos = getPackedPositionGroup(
					getExpandableListPosition((int)position + 1));

			Log.d("PinnedHeaderExpandableListView", "refreshHeader firstVisibleGroupPos=" + 
					firstVisibleGroupPos);

			// True when the next visible row belongs to the following group, so that group's
			// header row is about to meet the pinned one.
			if (nextGroupPos == firstVisibleGroupPos + 1) {
				View view = getChildAt(1);
				if (view == null) {
					Log.w("PinnedHeaderExpandableListView", 
							"Warning : refreshHeader getChildAt(1)=null");
					return;
				}
				// Example: headerHeight 60 and next row top 40 give delta 20, so the header spans
				// -20 to 40 and its bottom touches the incoming row.
				if (view.getTop() <= headerHeight) {
					int delta = headerHeight - view.getTop();
					headerView.layout(0, -delta, headerWidth, headerHeight - delta);
				} else {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
			} else {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}

			if(headerUpdateListener != null) {
				// Rebinds on every refresh, so the header content follows the first visible group.
				headerUpdateListener.bindHeaderView(this.headerView, firstVisibleGroupPos);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With no items there are no rows to read positions from, so the header is left alone.
		if(totalItemCount > 0) {
			refreshHeader();
		}

		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		
		// Example: with recommendCount 5, a first visible item of 0 to 5 hides the scroller and 6
		// or more shows it.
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

	/**
	 * Turning fast scroll off drops the scroller, and turning it on again creates a new one.
	 * setAdapter passes the adapter to the scroller only if the scroller already exists, so enable
	 * fast scroll before setting the adapter.
	 */
	public void setFastScrollEnabled(boolean enabled) {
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
		// Painted after the whole list, so the scroller sits above rows and header.
		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scroller gets each touch first and consumes it by returning true.
		if (fastScroller != null && fastScroller.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Every intercept pass gives the listener the touch point so it can hide its floating
		// button.
		if(headerUpdateListener != null) {
			headerUpdateListener.hideFloatButton(ev.getX(), ev.getY());
		}

		// Intercepting touches over the scroller keeps child rows from taking the drag.
		if (fastScroller != null && fastScroller.isPointInside(ev.getX(), ev.getY())) {
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (fastScroller != null) {
			// The scroller works with an ExpandableListAdapter, so the adapter is cast to that
			// type.
			fastScroller.setAdapter((ExpandableListAdapter) adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fastScroller != null) {
			// Passed on so the scroller can lay itself out for the new size.
			fastScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

}
