/*
 * Abstract base for recommendation cards. Each constructor passes its arguments on to FrameLayout
 * and keeps the context in a private field that subclasses cannot read. The class adds no layout
 * or binding of its own.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class DestRecommendCardView extends FrameLayout {

    /**
     * 上下文
     */
    private Context context;

    public DestRecommendCardView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public DestRecommendCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DestRecommendCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
