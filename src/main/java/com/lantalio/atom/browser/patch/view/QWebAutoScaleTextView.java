/*
 * A TextView that resizes its font so the text fits the view's content width. Whenever the text
 * changes, or the width changes, autoScale bisects between minTextSize and maxTextSize for about
 * the largest size whose measured width stays under the available width, then applies it. The
 * bounds come from styled attributes, default to 10 and 16 pixels, and can be changed through the
 * setters. The view also always reports itself as selected.
 */
package com.lantalio.atom.browser.patch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lantalio.atom.browser.BrowserAttrs;
import com.lantalio.atom.browser.BrowserStyleables;

public class QWebAutoScaleTextView extends TextView {

    //minimum text size
    protected float minTextSize;
    //maximum text size
    protected float maxTextSize;

    /**
     * A scratch paint used for measuring, so trial sizes never touch the view's own paint.
     */
    protected final Paint paint = new Paint();


    public QWebAutoScaleTextView(Context context) {
        this(context, null);
    }

    public QWebAutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, BrowserAttrs.atom_browser_autoScaleTextViewStyle);
    }

    public QWebAutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, BrowserStyleables.atom_browser_QWebAutoScaleTextView, defStyle, 0);
        // getDimension yields pixels, so the 10 and 16 defaults are raw pixel sizes.
        minTextSize = arr.getDimension(BrowserStyleables.atom_browser_QWebAutoScaleTextView_atom_browser_minTextSize, 10.0f);
        maxTextSize = arr.getDimension(BrowserStyleables.atom_browser_QWebAutoScaleTextView_atom_browser_maxTextSize, 16.0f);
        arr.recycle();
    }

    /**
     * The new bound only takes effect on the next text or width change; nothing is rescaled here.
     */
    public void setMinTextSize(float mintextsize) {
        this.minTextSize = mintextsize;
    }

    public void setMaxTextSize(float maxtextsize) {
        this.maxTextSize = maxtextsize;

    }

    private void autoScale(String text, int viewWidth) {
        // The width is 0 before layout, including when the superclass constructor sets the text
        // before this class's fields are initialized, so the guard also keeps the search away from
        // the unset paint; onSizeChanged reruns it once the width is known.
        if (viewWidth > 0) {

            if (text == null || text.length() == 0) {
                return;
            }

            // For example, a 300px view with 10px padding on each side leaves 280px for the text.
            int availableWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();

            // Copies typeface and other settings, so measurements match what the view will draw.
            paint.set(this.getPaint());

            // Bisection stops when the bounds are within 1px, for example 10–16 → 13 → 14.5 or
            // 11.5. Local copies of the bounds are narrowed, so each call searches the full
            // minTextSize to maxTextSize range.
            float lo = this.minTextSize;
            float hi = this.maxTextSize;
            while (hi - lo > 1) {
                float size = (hi + lo) / 2;
                paint.setTextSize(size);
                if (paint.measureText(text) >= availableWidth) {
                    hi = size;
                } else {
                    lo = size;
                }
            }

            Context ctx = this.getContext();

            float density = ctx.getResources().getDisplayMetrics().density;

            // lo is in pixels, so dividing by density and passing DIP turns it back into the same
            // pixel size; for example 13.5px at density 2 is 6.75dip. If even minTextSize
            // overflows, lo stays at the minimum and the text still overflows.
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, lo / density);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        autoScale(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width affects the fit, so height-only changes skip the search.
        if (w != oldw) {
            autoScale(this.getText().toString(), w);
        }
    }

    @Override
    public boolean isSelected() {
        //isSelected must return true!Because TextView focus must is true
        return true;
    }
}
