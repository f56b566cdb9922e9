package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A cover laid over a screen: while it is visible it takes every touch, so the views under it can't
 * be used (a screen shows it while it is busy, a guide overlay extends it).
 */
public class CmLockUpContainer extends FrameLayout {

    public CmLockUpContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
