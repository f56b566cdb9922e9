/*
 * Decodes an image from a file path or a loaded stream and makes it fill the measured box of
 * yImageView, cutting out the centre. createBitmap decodes with the configured sample size, then
 * caculateScaleXY chooses one of three paths: cut directly, show as is, or scale up and then cut.
 * resize and cutFromBitmap build the final bitmap. Both recycle their input, so each intermediate
 * bitmap is freed once it is replaced. The stream is closed in the finally block, and failures are
 * swallowed after printing a stack trace or requesting a gc.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class TPImageResizeDelegateDC extends TPImageDelegateDC {
    /**
     * Sentinels stored in scales[0]. Real factors computed in caculateScaleXY are positive, so
     * they never collide with these negative markers.
     */
    private static final int CALL_CROP = -2;
    private static final int CALL_CUT = -1;
    /**
     * A value of 1 decodes at full resolution. setinSampleSize changes it.
     */
    private int inSampleSize = 1;

    public TPImageResizeDelegateDC(Context context) {
        super(context);
    }

    /**
     * Writes either a sentinel into scales[0] or the same up-scale factor into both slots.
     * scales[1] is written only in the scaling branches.
     */
    protected void caculateScaleXY(float[] scales, BitmapFactory.Options options) {
        int _measuredWidth = yImageView.getMeasuredWidth();
        int _measuredHeight = yImageView.getMeasuredHeight();

        // Both sides strictly larger than the box lead to a direct centre cut. Example: a 600x800
        // image in a 400x400 view.
        if ((options.outWidth > _measuredWidth) && (options.outHeight > _measuredHeight)) {
            scales[0] = CALL_CUT;
        } else if (options.outWidth < _measuredWidth) {
            // Taking the larger ratio makes both sides cover the box. Example: 200x300 into
            // 400x400 gives max(2.0, 1.33) = 2, so 400x600, which is then cut at offset (0, 100).
            scales[1] = scales[0] = Math.max(1.0f * _measuredWidth / options.outWidth,
                    1.0f * _measuredHeight / options.outHeight);
        } else if (options.outHeight < _measuredHeight) {
            // Here the width already covers the box. Example: 500x200 into 400x400 gives 2, so
            // 1000x400, which is then cut at offset (300, 0).
            scales[0] = scales[1] = 1.0f * _measuredHeight / options.outHeight;
        } else {
            // The remaining case: both sides at least the box and at least one side equal to it,
            // for example 400x500 in 400x400. That image is shown uncut.
            scales[0] = CALL_CROP;
        }
    }

    protected void createBitmap(InputStream inputStream) {
        Bitmap _iamge = null;
        Bitmap _resizedImage = null;
        float[] _scaleXY = new float[2];
        try {

            // get Image
            BitmapFactory.Options _options = new BitmapFactory.Options();
            // compress
            _options.inPreferredConfig = Bitmap.Config.RGB_565;
            // With a sample size above 1, BitmapFactory reports the sampled dimensions in outWidth
            // and outHeight, so the scaling decision uses the decoded size.
            _options.inSampleSize = inSampleSize;
            _iamge = BitmapFactory.decodeStream(inputStream, null, _options);

            // caculate scale
            caculateScaleXY(_scaleXY, _options);

            // The cast truncates the positive factors but keeps the sentinels exact, so any real
            // factor falls into default.
            switch ((int) _scaleXY[0]) {
                case CALL_CUT: {
                    // cut part of Bitmap
                    Bitmap _subIamge = cutFromBitmap(_options,
                            yImageView.getMeasuredWidth(),
                            yImageView.getMeasuredHeight(),
                            _iamge);
                    yImageView.setImageBitmap(_subIamge);
                    break;
                }
                case CALL_CROP:
                    // directly set
                    yImageView.setImageBitmap(_iamge);
                    break;
                default:
                    // resize recycles the decoded bitmap. The sizes are then updated so that the
                    // cut offsets are computed from the scaled dimensions.
                    _resizedImage = resize(_scaleXY, _options, _iamge);
                    if (_resizedImage != null) {
                        _options.outWidth = _resizedImage.getWidth();
                        _options.outHeight = _resizedImage.getHeight();

                        Bitmap _subIamge = cutFromBitmap(_options,
                                yImageView.getMeasuredWidth(),
                                yImageView.getMeasuredHeight(),
                                _resizedImage);
                        // cutFromBitmap has taken over the resized bitmap
                        _resizedImage = null;
                        // A failed cut returns null and leaves whatever the view showed before.
                        if (_subIamge != null) {
                            yImageView.setImageBitmap(_subIamge);
                        }
                    }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            // _resizedImage is still non-null here only if an error escaped between resizing and
            // the hand-off to cutFromBitmap.
            if (CALL_CROP != (int) _scaleXY[0]
                    && (_resizedImage != null)
                    && !_resizedImage.isRecycled()) {
                _resizedImage.recycle();
            }

            // the decoded image is shown as it is when cropping, so it must stay alive
            if (CALL_CROP != (int) _scaleXY[0]
                    && (_iamge != null)
                    && !_iamge.isRecycled()) {
                _iamge.recycle();
            }
        }
    }

    /**
     * Recycles subImage, whether the cut succeeds or not, unless it is returned as the cut itself,
     * so callers must not use it afterwards. Example: a 600x800 source and a 400x400 box give the offset (100, 200). Returns
     * null on failure or on null input.
     */
    protected Bitmap cutFromBitmap(BitmapFactory.Options options, int maxWidth, int maxHeight, Bitmap subImage) {
        // A null input returns null without touching the view.
        if (subImage != null) {

            // cut part of image
            Bitmap _currentBitamp = subImage;
            Bitmap _cut = null;
            try {
                _cut = Bitmap.createBitmap(_currentBitamp,
                        (options.outWidth - maxWidth) / 2,
                        (options.outHeight - maxHeight) / 2,
                        maxWidth,
                        maxHeight);
                return _cut;
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            } finally {
                // Bitmap.createBitmap can return the source itself when the region covers the
                // whole bitmap, for example a 400x400 source in a 400x400 box. The identity check
                // keeps the returned bitmap from being recycled.
                if (_currentBitamp != null && _currentBitamp != _cut) {
                    _currentBitamp.recycle();
                }
            }
        }

        return null;
    }

    @Override
    protected void executeImage(String... params) {
        super.executeImage(params);

        // Only values starting with "/" are opened and decoded here as file paths. Other values
        // are not decoded in this method.
        if (params[0].startsWith("/")) {
            InputStream _inputStream = FileUtils.openStream(params[0]);

            createBitmap(_inputStream);
        }
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loadTask) {
        if (yImageView != null) {
            InputStream _inputStream = getJsonStream();
            createBitmap(_inputStream);
        }
    }

    /**
     * Scales the whole decoded bitmap by scales[0] and scales[1] with filtering, for example
     * 200x300 at 2 into 400x600. The input is recycled in the finally block whether or not this
     * succeeds, so the caller must not use it afterwards. Returns null on failure or null input.
     */
    protected Bitmap resize(float[] scales,
                            BitmapFactory.Options options,
                            Bitmap subImage) {
        if (subImage != null) {
            // resize it
            Bitmap _currentBitamp = subImage;
            try {
                Matrix _matrix = new Matrix();
                _matrix.postScale(scales[0], scales[1]);

                return Bitmap.createBitmap(_currentBitamp, 0, 0,
                        options.outWidth, options.outHeight, _matrix, true);

            } catch (Exception e) {

                e.printStackTrace();
                return null;
            } finally {
                if (_currentBitamp != null) {
                    _currentBitamp.recycle();
                }
            }
        }
        return null;
    }

    public void setinSampleSize(int inSampleSize) {
        // Zero or negative values are ignored and the previous sample size is kept.
        if (inSampleSize > 0) {
            this.inSampleSize = inSampleSize;
        }
    }
}
