/*
 * Shows an image that starts fitted and centred and can then be pinch-zoomed and dragged.
 * baseMatrix holds the fit that fit computes whenever the drawable or size changes, and suppMatrix
 * holds the user's zoom and pan. apply combines the two into drawMatrix, corrects the pan so no
 * gap shows at an edge, and installs the result. rect keeps the image's on-screen bounds from the
 * last apply, and canPan reads them. Each touch goes to the scale detector first, then drives
 * dragging or a click on release.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image page that fits the image in the view and can be pinched to zoom (1x to 3x) and then
 * dragged. canPan tells the pager whether a drag should move the image rather than the page.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only the user's zoom and pan on top of the fit; its x scale is what currentScale
     * reports, so 1 means not zoomed.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // The wanted scale is clamped to 1–3 and the step is recomputed from it: at scale
                // 2.5 a pinch factor of 1.5 would reach 3.75, so the target is 3 and the applied
                // factor is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fit() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, the fit stays identity;
        // suppMatrix is cleared either way, so a new image or size starts unzoomed.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly to fit and then centres the image: a 400x200 image in a
            // 200x200 view gets scale 0.5 and sits 50 pixels down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the image inside the view's edges (centred when smaller) and shows it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // An image narrower than the view is centred, and a wider one is moved back only when
            // it leaves a gap: with the view 200 wide and the image spanning 20 to 420, dx is -20.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into suppMatrix itself so later drags start from the corrected
            // pan, and rect is shifted to match the final matrix.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.offset(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /** Whether the zoomed image can still move by dx (negative: its right part comes in). */
    public boolean canPan(int dx) {
        if (currentScale() <= 1f || getDrawable() == null) {
            return false;
        }
        if (dx < 0) {
            // An edge within one pixel of the view's border counts as already reached.
            return rect.right > getWidth() + 1;
        }
        return rect.left < -1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The image moves only while zoomed and not pinching. The last position is updated
                // on every move, so a drag that begins after a pinch does not jump.
                if (!scaleDetector.isInProgress() && currentScale() > 1f) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                    dragging = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as not a click, so lifting after a pinch does
                // not call performClick.
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && !scaleDetector.isInProgress()) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
