/*
 * Draws a circular progress ring: a full background circle with a progress arc on top that starts
 * at the top and runs clockwise. Stroke widths and colours come from styled attributes, and the
 * arc rectangle and paints are built once the view is attached. setMax must be called before
 * setStep because the sweep is computed from max.
 */
package com.vallalia.travelplan.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.travelplan.StyleableAttrs;

public class CmCircleProgressView extends View {
    private int progressStrokeWidth = 4, backgroundStrokeWidth = 4;
    private int progressColor = 0xAA000000, backgroundColor = 0xAADDDDDD;
    private Paint progressPaint = new Paint(), backgroundPaint = new Paint();
    private RectF arcRect = new RectF();
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;
    private int sweepAngle = 0;
    private int step, max;

    @SuppressLint("Recycle")
    public CmCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices 0 to 3 are progress colour, background colour, background stroke width
        // and progress stroke width; any that are missing keep the field defaults.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CmCircleProgressView);
        progressStrokeWidth = (int)typedArray.getDimension(3, progressStrokeWidth);
        backgroundStrokeWidth = (int)typedArray.getDimension(2, backgroundStrokeWidth);
        progressColor = typedArray.getColor(0, progressColor);
        backgroundColor = typedArray.getColor(1, backgroundColor);
        typedArray.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        // The arc is inset by the padding plus the progress stroke width, and its size comes from
        // the layout params width and height rather than the measured size.
        arcRect = new RectF(paddingLeft + progressStrokeWidth,
                            paddingTop + progressStrokeWidth,
                            getLayoutParams().width - paddingRight - progressStrokeWidth,
                            getLayoutParams().height - paddingBottom - progressStrokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start of 360 with a sweep of 360 draws the whole background circle; the progress arc
        // then starts at -90, the top.
        canvas.drawArc(arcRect, 360, 360, false, backgroundPaint);
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }

    public void setStep(int step) {
        this.step = step;
        // Integer maths: with max 7 each step is 360/7 = 51 degrees, so step 6 gives 306; the last
        // step is pinned to 360 because 51*7 would give only 357.
        this.sweepAngle = step==max? 360 : 360/max*step;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
