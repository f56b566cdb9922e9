/*
 * Shows its image cropped to a circle, with an optional stroked ring around it, by painting a
 * circle with a BitmapShader instead of drawing the drawable. Each image setter and each size
 * change stores the image as a Bitmap and calls updateShader. updateShader rebuilds the shader,
 * both radii and a centre-crop matrix, then invalidates. Setters reached during the superclass
 * constructor find ready false, so updateShader only records pendingSetup; showPlaceholder at the
 * end of each constructor replays it.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.vallalia.travelplan.CommonViewStyleables;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class CircleImageView extends AutoLoadImageView {
	
	private final static ScaleType		SCALE_TYPE = ScaleType.CENTER_CROP;
	private final static Bitmap.Config	BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private final static int			DEFAULT_BORDER_COLOR = Color.BLACK;
	
	private final RectF imageBounds	= new RectF();
	private final RectF viewBounds	= new RectF();
	private final Matrix	shaderMatrix	= new Matrix();
	private final Paint		imagePaint		= new Paint();
	private final Paint		borderPaint		= new Paint();
	
	private Bitmap			bitmap;
	private BitmapShader	shader;
	private int			bitmapWidth;
	private int			bitmapHeight;
	
	private float borderRadius;
	private float imageRadius;
	
	private int		borderColor	= DEFAULT_BORDER_COLOR;
	private int		borderWidth	= 0;
	private boolean	ready;
	private boolean	pendingSetup;
	
	public CircleImageView(Context context) {
		super(context);
		
		showPlaceholder();
	}
	
	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Index 0 of the styleable array is read as the ring width in pixels and index 1 as its
		// colour. Unset values give no ring and black.
		TypedArray a = context.obtainStyledAttributes(attrs, CommonViewStyleables.CircleImageView, defStyle, 0);
		borderWidth	= a.getDimensionPixelSize(0, 0);
		borderColor	= a.getColor(1, DEFAULT_BORDER_COLOR);
		a.recycle();
		
		showPlaceholder();
	}
	
	private void showPlaceholder() {
		super.setScaleType(SCALE_TYPE);
		ready = true;
		
		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}
	
	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}
	
	/**
	 * Requests for any other scale type are turned into CENTER_CROP, and a CENTER_CROP request
	 * changes nothing.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (!SCALE_TYPE.equals(scaleType)) {
			super.setScaleType(SCALE_TYPE);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The superclass drawing is never called, so the shader circle and ring are the only
		// picture. Without a drawable nothing is drawn.
		if (getDrawable() == null) {
			return;
		}
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
		if (borderWidth != 0) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}
	
	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}
		
		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}
	
	/**
	 * Unlike the colour, the width changes both radii, the image bounds and the shader offset, so
	 * the whole setup is recomputed.
	 */
	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}
		this.borderWidth = borderWidth;
		updateShader();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateShader();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = drawableToBitmap(drawable);
		updateShader();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
	
	/**
	 * A BitmapDrawable hands back its own bitmap. Other drawables are rendered into a new bitmap,
	 * 1x1 for colours or drawables without an intrinsic size, which the CLAMP shader spreads over
	 * the whole circle. Running out of memory yields null.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		
		try {
			Bitmap bitmap;
			
			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}
			
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
	
	private void updateShader() {
		// Besides deferring, this return keeps the method away from the Paint, Matrix and RectF
		// fields, which are still unassigned while the superclass constructor runs.
		if (!ready) {
			pendingSetup = true;
			return;
		}
		
		// A null bitmap leaves the previous shader on imagePaint in place.
		if (bitmap == null) {
			return;
		}
		
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);
		
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(this.borderColor);
		borderPaint.setStrokeWidth(this.borderWidth);
		
		bitmapHeight	= bitmap.getHeight();
		bitmapWidth		= bitmap.getWidth();
		
		viewBounds.set(0, 0, getWidth(), getHeight());
		// The ring's stroke is centred on borderRadius, so subtracting borderWidth keeps its outer
		// edge inside the view. A 100x80 view with width 4 gives min(38, 48) = 38.
		borderRadius	= Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);
		// The image circle sits inside the ring. For the same view the bounds run 4..96 by 4..76,
		// which is 92x72, so imageRadius is 36.
		imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
		imageRadius		= Math.min(imageBounds.height() / 2, imageBounds.width() / 2);
		
		shaderMatrix.set(null);
		
		float scale;
		float dx = 0, dy = 0;

		// Centre crop: a bitmap relatively wider than the bounds is scaled to their height and
		// shifted by half the overflow; otherwise it is scaled to their width. A 200x100 bitmap in
		// 92x72 bounds gets scale 0.72, width 144 and dx -26.
		if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
			scale	= imageBounds.height() / bitmapHeight;
			dx		= (imageBounds.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale	= imageBounds.width() / bitmapWidth;
			dy		= (imageBounds.height() - bitmapHeight * scale) * 0.5f;
		}
		
		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and truncating toward zero, then moved past the ring.
		// dx -26 becomes (int)(-25.5) = -25, plus 4 gives -21, and dy 0 becomes 4.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
		
		invalidate();
	}

}
