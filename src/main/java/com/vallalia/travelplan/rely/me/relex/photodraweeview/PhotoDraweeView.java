/*
 * Adds tap detection to a Fresco SimpleDraweeView: touches pass through a GestureDetector, and a
 * confirmed single tap is sent to the OnViewTapListener with its position inside the view.
 */
package com.vallalia.travelplan.rely.me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view for one photo of a gallery; a single tap is reported to its OnViewTapListener with
 * the tap position.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnViewTapListener onViewTapListener;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without a listener false is returned, so onTouchEvent falls through to the
                // drawee view's own handling.
                return onViewTapListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onPhotoViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, the drawee view's own handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
