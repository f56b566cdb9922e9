package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container whose header shows only the texts (status and last refresh
 * time), with no arrow image.
 */
public class PullToRefreshViewWithoutHeaderImg extends PullToRefreshView {

    public PullToRefreshViewWithoutHeaderImg(Context context) {
        super(context);
    }

    public PullToRefreshViewWithoutHeaderImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
