/*
 * A ReplacementSpan that measures and draws one character with its own typeface, size and color,
 * so the host TextView's font does not affect the glyph. getSize and draw each copy the incoming
 * Paint and pass the copy through apply, so the view's Paint is left as it was.
 */
package com.bramelia.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws one icon glyph in the icon font in place of its character. size is in pixels, or when
 * negative a factor of the text size (-1.5f draws at 150%); color 0 keeps the text color.
 */
public class IconSpan extends ReplacementSpan {

    public int color;
    private final Typeface typeface;
    private final char character;
    private final float size;
    private final Rect bounds = new Rect();

    public IconSpan(Typeface typeface, char character, float size, int color) {
        this.typeface = typeface;
        this.character = character;
        this.size = size;
        this.color = color;
    }

    /**
     * Worked case: a paint at 20px with size -1.5f becomes 30px; a positive size is used as pixels
     * directly.
     */
    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        if (size > 0) {
            paint.setTextSize(size);
        } else if (size < 0) {
            paint.setTextSize(paint.getTextSize() * -size);
        }
        if (color != 0) {
            paint.setColor(color);
        }
    }

    /**
     * Copying the font metrics into fm lets the line grow to fit an icon taller than the
     * surrounding text; the width returned is the glyph's advance rounded up.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint iconPaint = new Paint(paint);
        apply(iconPaint);
        String glyph = String.valueOf(character);
        iconPaint.getTextBounds(glyph, 0, 1, bounds);
        if (fm != null) {
            Paint.FontMetricsInt metrics = iconPaint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return (int) Math.ceil(iconPaint.measureText(glyph));
    }

    /**
     * y is the baseline, so the glyph sits on the same baseline as the text around it.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint iconPaint = new Paint(paint);
        apply(iconPaint);
        canvas.drawText(String.valueOf(character), x, y, iconPaint);
    }
}
