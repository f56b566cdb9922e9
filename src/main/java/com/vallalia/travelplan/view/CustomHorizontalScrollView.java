/*
 * HorizontalScrollView that passes touch events on without scrolling while it is not visible.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false reports the event as unhandled, so it goes to the parent instead of
     * scrolling this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // ignore touch events while the view is not visible
        return getVisibility() != View.VISIBLE ? false : super.onTouchEvent(e);
    }

}
