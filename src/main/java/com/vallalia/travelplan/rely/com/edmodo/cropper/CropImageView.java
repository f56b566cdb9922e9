/*
 * ImageView draws the photo with its scale type, and onDraw then lays a shaded mask and a frame
 * over it. imageBounds maps the drawable's size through the image matrix to find where the photo
 * sits. resetFrame centres the frame in that area and runs again when the bitmap, the view size,
 * the scale type, the aspect mode or the ratio changes. Touch only moves the frame, never resizes
 * it, and moveFrame keeps it inside the photo. getActualCropRect divides by the display scale to
 * turn the frame back into photo pixels.
 */
package com.vallalia.travelplan.rely.com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Photo with a crop frame on top. The frame keeps the aspect ratio when fixed, can be dragged
 * over the photo, and getActualCropRect() gives the framed area in the photo's own pixels.
 * Guidelines 0 hides the thirds lines, 1 shows them while touching, 2 always.
 */
public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in view coordinates. It stays empty until the view has a size, and onDraw skips the
     * overlay while it is empty.
     */
    private final RectF frame = new RectF();
    private boolean canScaled = true;
    private boolean fillScreen;
    private boolean fixedAspectRatio;
    /**
     * The default of 1 shows the thirds lines only while a finger is down.
     */
    private int guidelines = 1;
    /**
     * The ratio is 1:1 until setAspectRatio receives two positive values.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // Both stroke widths are in dp, scaled by screen density: 3 dp for the frame and 1 dp for
        // the guides.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setCanScaled(boolean canScaled) {
        this.canScaled = canScaled;
    }

    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
        // CENTER_CROP fills the view and cuts off the photo's edges, while FIT_CENTER shows the
        // whole photo. The frame is rebuilt because the photo's area changes.
        setScaleType(fillScreen ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // A zero or negative part is ignored, which keeps the old ratio and the old frame.
        if (aspectX > 0 && aspectY > 0) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            resetFrame();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The new photo can have another shape, so the frame is rebuilt.
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** Where the photo is drawn inside this view. */
    private RectF imageBounds() {
        Drawable d = getDrawable();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // With no drawable, a drawable with no intrinsic size, or a photo that does not overlap
        // the view, the whole view is used.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return bounds;
        }
        // The drawable's size is mapped through the image matrix and then shifted by the padding,
        // because the matrix works inside the padding.
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        // intersect clips the image rectangle to the view in place. This matters under
        // CENTER_CROP, where the photo overhangs the view.
        if (!image.intersect(bounds)) {
            return bounds;
        }
        return image;
    }

    private void resetFrame() {
        // Before layout there is no size yet; onSizeChanged builds the frame later.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = imageBounds();
        float w = bounds.width();
        float h = bounds.height();
        // With a fixed ratio, the frame is the largest one of that ratio that fits the photo. For
        // example, an 800x600 area at 1:1 gives 800/600 > 1, so w becomes 600 and the frame is
        // 600x600.
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        } else {
            // Without a fixed ratio, the frame is 80% of the area each way; 800x600 gives 640x480.
            w *= 0.8f;
            h *= 0.8f;
        }
        frame.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
        invalidate();
    }

    /** The framed area in the photo's pixels; empty without a photo. */
    public Rect getActualCropRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return new Rect();
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        // The view-to-photo scale, taken from the width and also used for the height, which holds
        // for the uniform scaling of FIT_CENTER and CENTER_CROP. For example, a 2000 px photo
        // shown 1000 px wide gives 0.5, so a frame edge 100 px right of the photo's left edge maps
        // to column 200.
        float scale = image.width() / d.getIntrinsicWidth();
        if (scale <= 0) {
            return new Rect();
        }
        // Each edge is clamped to the photo, so rounding never gives a negative or out-of-range
        // pixel.
        int left = Math.max(0, Math.round((frame.left - image.left) / scale));
        int top = Math.max(0, Math.round((frame.top - image.top) / scale));
        int right = Math.min(d.getIntrinsicWidth(), Math.round((frame.right - image.left) / scale));
        int bottom = Math.min(d.getIntrinsicHeight(), Math.round((frame.bottom - image.top) / scale));
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Four bands are shaded: top and bottom across the full width, left and right only between
        // them, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        // Lines are drawn at one third and two thirds of the frame in each direction.
        if (guidelines == 2 || (guidelines == 1 && touching)) {
            float tw = frame.width() / 3;
            float th = frame.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frame.left + tw * i, frame.top, frame.left + tw * i, frame.bottom, guidePaint);
                canvas.drawLine(frame.left, frame.top + th * i, frame.right, frame.top + th * i, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press anywhere starts a drag. The frame moves by relative steps, so the frame
                // itself need not be grabbed.
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The reference point moves on even when the step was clamped. A frame held at an
                // edge therefore moves back as soon as the finger turns, without waiting for the
                // finger to return.
                moveFrame(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveFrame(float dx, float dy) {
        RectF bounds = imageBounds();
        // dx is bounded by the room to the left (zero or less) and the room to the right. For
        // example, with frame.left 50 and bounds.left 40, dx cannot go below -10.
        dx = Math.max(bounds.left - frame.left, Math.min(dx, bounds.right - frame.right));
        dy = Math.max(bounds.top - frame.top, Math.min(dy, bounds.bottom - frame.bottom));
        frame.offset(dx, dy);
        invalidate();
    }

    public boolean isCanScaled() {
        return canScaled;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }
}
