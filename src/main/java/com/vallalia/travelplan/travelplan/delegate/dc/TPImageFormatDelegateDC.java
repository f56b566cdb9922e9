/*
 * Decodes an image stream into an RGB_565 bitmap, shrinks it toward the size of yImageView, shows
 * it there and, when ifUseCache is set, caches it under the request URL. onLoadFinish passes the
 * loaded stream to onLoadFormatImage. Its one-argument form works out a target size from the
 * view's measurement or layout params and hands it to the three-argument form. The stream is
 * closed after decoding, and the decoded original is recycled in every branch, so only the derived
 * bitmap reaches the view and the cache. Decode and resize failures, including out-of-memory, are
 * logged instead of thrown.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.common.ImageCache;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.util.LogUtil;

import java.io.InputStream;

public class TPImageFormatDelegateDC extends TPImageDelegateDC {
    /**
     * Ratios at or above MAX_SCALE keep the decoded size as a plain copy. MIN_SCALE is the floor,
     * so a bitmap is never scaled below 30 percent of its decoded size.
     */
    private static final float MAX_SCALE = 0.8f;
    private static final float MIN_SCALE = 0.3f;
    /**
     * Applied to the view only after a successful display, and only when non-null. Otherwise the
     * view keeps its current scale type.
     */
    public ImageView.ScaleType yImageScaleType;

    public TPImageFormatDelegateDC(Context context) {
        super(context);
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loadTask) {
        // Without a view, nothing is decoded.
        if (yImageView != null)
            onLoadFormatImage(getJsonStream());
    }

    public void onLoadFormatImage(InputStream inputStream) {
        //~~ fall back to the layout params when the view is not measured yet
        int _width = yImageView.getMeasuredWidth();
        int _height = yImageView.getMeasuredHeight();

        // MATCH_PARENT and WRAP_CONTENT layout values are negative and pass through unchanged.
        // They make the ratio below negative, which is then raised to MIN_SCALE. Null layout
        // params leave the size at 0, which ends up the same way.
        if ((_width <= 0) || (_height <= 0)) {
            ViewGroup.LayoutParams _layoutParams = yImageView.getLayoutParams();

            if (_layoutParams != null) {
                _width = _layoutParams.width;
                _height = _layoutParams.height;
            }
        }

        this.onLoadFormatImage(inputStream, _width, _height);
    }

    /**
     * @param inputStream the input
     * @param width       requested width
     * @param height      requested height
     */
    public void onLoadFormatImage(InputStream inputStream, final int width,
                                  final int height) {
        Bitmap _originBitmap = null;
        BitmapFactory.Options _options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel, half of ARGB_8888, and drops the alpha channel.
        _options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            _originBitmap = BitmapFactory.decodeStream(inputStream, null, _options);

            // Negative reported sizes fall back to the bitmap's own dimensions. If decoding
            // returned null, the resulting exception is caught and logged below and nothing is
            // displayed.
            if ((_options.outWidth < 0) || (_options.outHeight < 0)) {
                _options.outWidth = _originBitmap.getWidth();
                _options.outHeight = _originBitmap.getHeight();
            }
        } catch (Exception _e) {
            LogUtil.logError(_e, "Thrown an exception when decode bimtap::%s", getUrl());
        } catch (OutOfMemoryError _outOfMemoryError) {
            LogUtil.logError(_outOfMemoryError, "Out Of Memory when decode bimtap::%s", getUrl());

            // The gc call only requests a collection. The bitmap stays null, so the display branch
            // below is skipped.
            System.gc();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception _exception) {

                }
            }
        }

        if (_originBitmap != null) {
            Bitmap _dealBitmap = null;
            try {
                try {
                    // The ratio is the smaller of the width and height ratios, so the image fits
                    // inside the box. Example: an 800x600 source for a 400x300 request gives 0.5
                    // and becomes 400x300. A 1000x1000 source for 200x200 gives 0.2, which is
                    // raised to 0.3 and yields 300x300.
                    float _ratio = Math.max(Math.min(1.0f * width / _options.outWidth, 1.0f * height / _options.outHeight), MIN_SCALE);
                    if (_ratio >= MAX_SCALE) {
                        // A copy is needed even at full size, because the original is recycled in
                        // the finally block below.
                        _dealBitmap = _originBitmap.copy(_originBitmap.getConfig(), true);
                    } else {
                        Matrix _matrix = new Matrix();
                        _matrix.preScale(_ratio, _ratio);
                        _dealBitmap = Bitmap.createBitmap(_originBitmap, 0, 0, _options.outWidth, _options.outHeight, _matrix, true);
                    }

                    yImageView.setImageBitmap(_dealBitmap);

                    if (ifUseCache) {
                        // The cache holds the same bitmap object that the view displays.
                        ImageCache.put(getUrl(), _dealBitmap);
                    }

                    if (yImageScaleType != null) {
                        yImageView.setScaleType(yImageScaleType);
                    }

                    LogUtil.logInfo(
                            "Created Bitmap (ratio::%f) | Request (W::%d, H:%d) | Fact (W::%d, H:%d) | Handle (W::%d, H:%d)",
                            _ratio, width, height, _originBitmap.getWidth(), _originBitmap.getHeight(), _dealBitmap.getWidth(), _dealBitmap.getHeight());
                } catch (Exception _exception) {
                    LogUtil.logError(_exception, "Thrown an exception when resize bimtap::%s", getUrl());
                } catch (OutOfMemoryError _outOfMemoryError) {
                    LogUtil.logError(_outOfMemoryError, "Out Of Memory when decode resize bimtap::%s", getUrl());

                    System.gc();
                }
            } finally {
                // Because the ratio here is below 0.8, the scaled bitmap is a separate object, so
                // recycling the source leaves the displayed bitmap intact.
                recycle(_originBitmap);
            }
        } else {
            recycle(_originBitmap);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap is harmless.
     */
    protected void recycle(Bitmap bitmap) {
        if ((bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
