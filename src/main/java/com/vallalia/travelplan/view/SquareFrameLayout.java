/*
 * A frame layout that makes itself square from its width: the measured width becomes an exact spec
 * used for both dimensions.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 宽度 = 高度的正方形容器
 */
public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED. An
        // unspecified width therefore gives a 0 by 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // 以测量出的宽度为准
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        //高度根据宽度测量
        heightMeasureSpec = widthMeasureSpec;
        // With a width of 300, children are measured against exactly 300 by 300, and the layout
        // ends up 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
