/*
 * A GridView that measures itself to the full height of its rows, so it does not scroll on its own
 * inside a scrolling parent.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GlGridView extends GridView {

    public GlGridView(Context context) {
        super(context);
    }

    public GlGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode. AT_MOST with that bound lets the grid take as much height as all its rows
        // need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
