package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 1) over an optional rim, or,
 * while spinning, a quarter arc that turns until a progress is set or the view is reset. A
 * ProgressCallback is told each progress set.
 */
public class CircularProgress extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressCallback callback;
    private final RectF bounds = new RectF();
    private float progress;
    private boolean spinning;
    private float spinAngle;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        barPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barPaint.getStrokeWidth());
        rimPaint.setColor(Color.TRANSPARENT);
    }

    /** Color of the full ring drawn under the progress. */
    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    /** Told the progress each time it is set. */
    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /** Shows the progress, from 0 (empty) to 1 (full), and stops spinning. */
    public void setProgress(float progress) {
        spinning = false;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        if (callback != null) {
            callback.onProgressUpdate(this.progress);
        }
    }

    public float getProgress() {
        return progress;
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void progress() {
        startSpinning();
    }

    public boolean isSpinning() {
        return spinning;
    }

    /** Empty ring, not spinning. */
    public void reset() {
        spinning = false;
        progress = 0f;
        invalidate();
    }

    public void resetProgress() {
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(bounds, spinAngle - 90, 90, false, barPaint);
            spinAngle = (spinAngle + 8) % 360;
            postInvalidateDelayed(16);
        } else if (progress > 0) {
            canvas.drawArc(bounds, -90, 360 * progress, false, barPaint);
        }
    }
}
