/*
 * Draws its text span as a tag: the text is redrawn with its own size and color and framed by a
 * rounded outline, with the span's width set to match.
 */
package com.vallalia.travelplan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small tag after a text (such as "hot"): the tag's text drawn at textSize pixels in color,
 * inside a rounded outline of the same color.
 */
public class TagSpan extends ReplacementSpan {

    private final int textSize;
    private final int color;

    public TagSpan(int textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }

    /**
     * Copies the line's paint before changing it, so the text around the tag keeps its size and
     * color.
     */
    private Paint tagPaint(Paint paint) {
        Paint tag = new Paint(paint);
        tag.setTextSize(textSize);
        tag.setColor(color);
        return tag;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint tag = tagPaint(paint);
        // Example: textSize 20 and text 40 px wide give a span 60 px wide, textSize/2 of room on
        // each side.
        return (int) (tag.measureText(text, start, end) + textSize);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint tag = tagPaint(paint);
        float width = tag.measureText(text, start, end) + textSize;
        Paint.FontMetrics metrics = tag.getFontMetrics();
        float centerY = (top + bottom) / 2f;
        float height = metrics.descent - metrics.ascent;
        // With those numbers the outline runs from x+5 to x+55, inset textSize/4 from each edge,
        // and is as tall as the tag font's ascent to descent, centered in the line.
        RectF outline = new RectF(x + textSize / 4f, centerY - height / 2, x + width - textSize / 4f, centerY + height / 2);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(color);
        canvas.drawRoundRect(outline, height / 4, height / 4, stroke);
        // Text starts at x+10; the baseline puts the middle of ascent to descent on centerY, so
        // the text is centered in the outline.
        canvas.drawText(text, start, end, x + textSize / 2f, centerY - (metrics.ascent + metrics.descent) / 2, tag);
    }
}
