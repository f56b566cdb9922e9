/*
 * TextView that, once laid out with more lines than ellipsizeLineCount (3 by default), cuts its
 * text after that line and appends "...".
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {
    private int ellipsizeLineCount;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsizeLineCount(3);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getLineCount() > ellipsizeLineCount) {
            CharSequence text = getText();
            Layout layout = getLayout();
            int lineStart = layout.getLineEnd(ellipsizeLineCount - 1);
            // Drops ellipsizeLineCount characters before the end of the last kept line to make
            // room for the dots; with 3 lines and a third line ending at offset 120, it keeps
            // characters 0 to 116 and then adds "...".
            text = String.format("%s...", text.subSequence(0, lineStart - ellipsizeLineCount));
            setText(text);
        }
    }

    public void setEllipsizeLineCount(int lineCount) {
        ellipsizeLineCount = lineCount;
    }
}
