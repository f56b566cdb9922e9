/*
 * A LinearLayout that clears the will-not-draw flag so its onDraw runs, and holds a time-axis
 * resource id that defaults to -1.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TPElementListAdapterContainer extends LinearLayout {
    private int timeAxisTopResource = -1;

    public TPElementListAdapterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setTimeAxisTopResource(int timeAxisTopResource) {
        this.timeAxisTopResource = timeAxisTopResource;
    }

}
