/*
 * Single-line TextView that checks its width after each normal measure. Starting from the text
 * size it had when it was built, it lowers the size one pixel at a time until the text fits inside
 * the compound padding or reaches 60% of that size. It then measures again at the new size.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line text view that shrinks its text (down to 60% of the size it was given) until the text
 * fits its width.
 */
public class AutoScaleTextView extends TextView {

    private float preferredTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Read only once, here, so the setTextSize calls in onMeasure never move the starting
        // size.
        preferredTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        float size = preferredTextSize;
        float min = preferredTextSize * 0.6f;
        getPaint().setTextSize(size);
        // For example, starting at 40px the floor is 24px. Text measuring 300px against 250px
        // available steps to 39, 38 and so on, until it fits or the size reaches 24.
        while (size > min && getPaint().measureText(text.toString()) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // Re-measures only when the size changed, because setTextSize asks for a new layout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
