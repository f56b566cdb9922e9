/*
 * Draws a round progress ring: a full background circle with a progress arc over it that starts at
 * the top and runs clockwise. Stroke widths and colours come from styled attributes read by index,
 * falling back to the field defaults. The drawing rectangle and paints are set up on attach, and
 * progress is given as a step count out of max, which must be set to non-zero first because both
 * setStep and advance divide 360 by it.
 */
package com.vallalia.travelplan.trip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.travelplan.R;

public class TrCommonCircleProgressView extends View {

    private int paddingTop;

    private int paddingBottom;

    private int paddingLeft;

    private int paddingRight;

    private int progressStrokeWidth = 4;

    private int backgroundStrokeWidth = 4;

    private int progressColor = 0xAA000000;

    private int backgroundColor = 0xAADDDDDD;

    private int max;

    private int step;

    private Paint progressPaint = new Paint();

    private Paint backgroundPaint = new Paint();

    private RectF bounds = new RectF();

    /**
     * The attribute array is recycled right after reading, as TypedArray requires.
     */
    public TrCommonCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray tm = context.obtainStyledAttributes(attrs, R.styleable.TrCommonCircleProgressView);
        progressStrokeWidth = (int) tm.getDimension(3,
                progressStrokeWidth);
        backgroundStrokeWidth = (int) tm.getDimension(2,
                backgroundStrokeWidth);
        progressColor = tm.getColor(0, progressColor);
        backgroundColor = tm.getColor(1, backgroundColor);
        tm.recycle();
    }

    /**
     * Bounds use the layout params' width and height, inset on each side by padding plus the
     * progress stroke width, so the stroke stays inside the view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        bounds = new RectF(paddingLeft + progressStrokeWidth, paddingTop + progressStrokeWidth, getLayoutParams().width
                - paddingRight - progressStrokeWidth, getLayoutParams().height - paddingBottom - progressStrokeWidth);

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

    /**
     * Degrees of the progress arc drawn from the top; set by setStep.
     */
    int sweepAngle = 0;

    /**
     * The background is a full 360-degree arc; the progress arc starts at -90, the top of the
     * circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 360, 360, false, backgroundPaint);
        canvas.drawArc(bounds, -90, sweepAngle, false, progressPaint);
    }

    /**
     * Integer division leaves a gap, so the last step uses exactly 360. Example: max 7 gives 360 /
     * 7 = 51 per step, so step 3 is 153 and step 7 is 360 rather than 357; the angle is handed to
     * a posted ProgressStepRunnable.
     */
    public final void advance() {
        step++;
        int roundNum = 360;
        if (max != step) {
            roundNum = 360 / max * step;
        }
        post(new ProgressStepRunnable(this, roundNum));

    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Jumps straight to a step with the same rounding as advance, without the full-circle case;
     * postInvalidate allows calling it off the UI thread.
     */
    public void setStep(int step) {
        this.step = step;
        sweepAngle = 360 / max * step;
        postInvalidate();

    }
}
