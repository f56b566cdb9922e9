package com.vallalia.travelplan.view.selectabletext;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

/**
 * The look of a selection in a text view: a background color over the selected range (and the
 * color of the cursor handles). Configured through its chained setters; build() finishes the
 * background setup.
 */
public class Highlight {

    private final TextView textView;
    private int backgroundColor;
    private int cursorHandleColor;
    private BackgroundColorSpan span;

    public Highlight(TextView textView) {
        this.textView = textView;
    }

    public Highlight backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public Highlight build() {
        span = new BackgroundColorSpan(backgroundColor);
        return this;
    }

    public Highlight cursorHandleColor(int color) {
        cursorHandleColor = color;
        return this;
    }

    public int getCursorHandleColor() {
        return cursorHandleColor;
    }

    TextView getTextView() {
        return textView;
    }

    /** Highlights start to end, replacing an earlier highlight. */
    void show(int start, int end) {
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        spannable.removeSpan(span);
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    void clear() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            ((Spannable) text).removeSpan(span);
        }
    }
}
