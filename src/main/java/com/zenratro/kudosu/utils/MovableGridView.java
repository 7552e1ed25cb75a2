/*
 * A GridView whose public flag lets its owner hold back layout passes: while the flag is set,
 * every requestLayout is dropped, and the first invalidate clears the flag instead of redrawing.
 */
package com.zenratro.kudosu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MovableGridView extends GridView {
    // When set, the next layout request is skipped and one invalidation is swallowed.
    public boolean isToBringFront = false;

    public MovableGridView(Context context) {
        super(context);
    }

    public MovableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (!isToBringFront) {
            super.requestLayout();
        }
    }

    @Override
    public void invalidate() {
        if (!isToBringFront) {
            super.invalidate();
        } else {
            isToBringFront = false;
        }
    }
}
