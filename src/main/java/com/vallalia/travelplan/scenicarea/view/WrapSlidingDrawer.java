/*
 * SlidingDrawer that sizes itself to what is showing instead of filling its parent: when closed it
 * measures as the handle plus topOffset along the slide axis, and when open it adds the content.
 * It reads the orientation and topOffset attributes itself for this measure. It also registers as
 * its own open and close listener, requesting a new layout whenever the state changes. Setting
 * another open or close listener replaces this one, and the size then stops following the state.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrapSlidingDrawer extends SlidingDrawer implements SlidingDrawer.OnDrawerCloseListener,
        SlidingDrawer.OnDrawerOpenListener {
    private boolean vertical;
    private int topOffset;

    public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        setOnDrawerOpenListener(this);
        setOnDrawerCloseListener(this);
    }

    public WrapSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setOnDrawerOpenListener(this);
        setOnDrawerCloseListener(this);
    }

    /**
     * Orientation defaults to vertical (1) when the attribute is absent. topOffset is read in
     * pixels, defaulting to 0, and the TypedArray is recycled as the framework requires.
     */
    private void readAttributes(AttributeSet attrs) {
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "orientation", 1);
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
        topOffset = a.getDimensionPixelSize(0, 0);
        a.recycle();
        vertical = (orientation == 1);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        View mHandle = getHandle();
        View mContent = getContent();
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);

        int height;
        int width;

        if (vertical) {
            // The content gets whatever remains after the handle and the offset, in the parent's
            // mode. For example, a height of 800 with a 60px handle and a 20px offset leaves 720
            // for the content, and the closed drawer measures 80 tall.
            int heightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - mHandle.getMeasuredHeight() - topOffset,
                    heightSpecMode);
            mContent.measure(widthMeasureSpec, heightSpec);
            height = isOpened() ? (mHandle.getMeasuredHeight() + topOffset + mContent.getMeasuredHeight()) : mHandle
                    .getMeasuredHeight() + topOffset;
            width = mContent.getMeasuredWidth();
            if (mHandle.getMeasuredWidth() > width) {
                width = mHandle.getMeasuredWidth();
            }

        } else {
            int widthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - mHandle.getMeasuredWidth() - topOffset,
                    widthSpecMode);
            mContent.measure(widthSpec, heightMeasureSpec);
            width = isOpened() ? (mHandle.getMeasuredWidth() + topOffset + mContent.getMeasuredWidth()) : mHandle
                    .getMeasuredWidth() + topOffset;
            height = mContent.getMeasuredHeight();
            if (mHandle.getMeasuredHeight() > height) {
                height = mHandle.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDrawerClosed() {
        requestLayout();
    }

    @Override
    public void onDrawerOpened() {
        requestLayout();
    }
}
