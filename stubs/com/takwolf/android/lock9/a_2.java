// Stand-in for the lock9 library's pattern callback (that library is not served); written from its
// callers: LockCallback and PatternViewCallback implement it, Lock9View calls it.
package com.takwolf.android.lock9;

import android.graphics.PointF;
import android.graphics.Rect;

public interface a_2 {
    /** The gesture ended with these nodes ('1'..'9'); false shows the error look. */
    boolean a(String pwd);

    /** The view cleared its pattern. */
    void a();

    /** A node was hit; p and r are in screen coordinates. */
    void a(int index, PointF p, Rect r);

    /** The nine node rects in screen coordinates, after layout. */
    void a(Rect[] rects);
}
