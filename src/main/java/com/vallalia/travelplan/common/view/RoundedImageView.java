/*
 * Draws the image clipped to a rounded rectangle over the whole view. The constructor converts the
 * 4dp corner into pixels once, and each onDraw rebuilds the clip from the current size before the
 * normal ImageView drawing runs inside it.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (4dp).
 */
public class RoundedImageView extends ImageView {
    private static final float CORNER_DP = 4;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a screen with density 2, the 4dp corner becomes an 8-pixel radius, and that radius
        // stays fixed for the view's lifetime.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The save/restore pair keeps the clip from applying to anything drawn on the canvas after
        // the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
