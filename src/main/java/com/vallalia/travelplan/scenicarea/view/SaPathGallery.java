/*
 * Gallery that moves exactly one item per fling, whatever the fling speed, by turning the fling
 * into a single arrow-key press.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SaPathGallery extends Gallery {

    public SaPathGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public SaPathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaPathGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        /** 向右滑动时相当于按下向左的方向键，否则相当于按下向右的方向键，每次只翻一页 */
        boolean rightDirction = e2.getX() > e1.getX();
        onKeyDown(rightDirction ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // super.onFling is not called, so the Gallery's own speed-based scroll never runs; true
        // reports the fling as handled.
        return true;
    }

}
