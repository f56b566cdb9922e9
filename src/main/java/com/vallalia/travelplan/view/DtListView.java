/*
 * A ListView that catches any IndexOutOfBoundsException thrown while drawing children or
 * dispatching touch events, and logs it instead of letting it propagate.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.vallalia.travelplan.dest.util.Logger;

public class DtListView extends ListView {
    public DtListView(Context context) {
        super(context);
    }

    public DtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            Logger.log("TAG", "Ignore list view error -> " + e.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the exception is caught this stays false, so the event is reported as not handled.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            Logger.log("TAG", "Ignore list view error -> " + e.toString());
        }
        return result;
    }
}
