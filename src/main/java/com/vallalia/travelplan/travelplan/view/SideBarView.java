/*
 * Returns true from onInterceptTouchEvent for every event, so all touches go to this layout's own
 * onTouchEvent and none reach its children.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SideBarView extends LinearLayout {

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
