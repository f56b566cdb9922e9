/*
 * An ImageView that fetches its picture through NetworkTask and receives the results as a
 * NetworkDelegateInterface. Off WiFi, when the image-mode setting is non-zero, it shows a
 * tap-to-load drawable with PlaceholderClickListener instead of requesting. The loaded flag and
 * the stored clickListener work as a pair: while a request is pending the caller's listener is
 * kept off the base view, and the set-image overrides and the failure and cancel callbacks put it
 * back and mark the view loaded. With round corners on, onDraw clips to a rounded path sized from
 * dimensions cached in onLayout.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.model.NetworkSettings;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.net.URLEncoder;

import rx.Observable;

public class AutoLoadImageView extends ImageView implements NetworkDelegateInterface {

    protected Context context;

    /**
     * Resource shown on failure or cancel; 0 or less leaves the current image.
     */
    int placeholderResId;

    /**
     * False while a request may still be pending; gates setOnClickListener and dispatchTouchEvent.
     */
    boolean loaded = false;

    /**
     * The caller's listener, held here so it can be detached during loading and reattached later.
     */
    OnClickListener clickListener = null;

    /**
     * Scale type restored on failure or cancel after the tap-to-load drawable forced CENTER_CROP.
     */
    ScaleType scaleType = ScaleType.CENTER_CROP;

    protected String imageUrl;

    boolean resize;

    private boolean roundCorner = false;
    /**
     * Radius in view pixels, the same units as the cached width and height.
     */
    private final int cornerRadius = 12;

    public AutoLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        clipPath = new Path();
    }

    public AutoLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clipPath = new Path();
    }

    public AutoLoadImageView(Context context) {
        super(context);
        this.context = context;
        clipPath = new Path();
    }

    public final void loadImage( String url, int placeHolder, boolean autoResize ) {
        // Canvas path clipping is not hardware-accelerated before API 18, so rounded views fall
        // back to a software layer there.
        if (roundCorner && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        imageUrl = url;
        placeholderResId = placeHolder;
        loaded = false;
        resize = autoResize;

        if ( StringUtil.isEmpty( url ) ) {
            // super skips this class's override, which would also reattach the listener; loaded is
            // set by hand instead.
            super.setImageResource(placeHolder);
            loaded = true;
        } else {
            if ( autoResize ) {
                // Only the autoResize path goes through ResizeUrlMapper on the RxSchedulers
                // schedulers; the other path goes to showPlaceholder, which either requests at
                // once or shows the tap-to-load image.
                Observable.just( url ).map( new ResizeUrlMapper( this ) ).compose( RxSchedulers.applySchedulers() ).subscribe( new ResizeLoadAction( this ), new ResizeUrlErrorAction( this ) );
            } else {
                showPlaceholder();
            }
        }
    }

    private void showPlaceholder() {
        // Requests at once on WiFi or when image mode is 0; otherwise the current scale type is
        // saved before the tap-to-load image replaces it.
        if ( !NetworkTask.isWifi( context ) ) {
            NetworkSettings.getInstance();
            if ( NetworkSettings.getImageMode( context ) != 0 ) {
                scaleType = getScaleType();
                // super keeps loaded false and the caller's listener off, so taps go to
                // PlaceholderClickListener.
                super.setImageResource(R.drawable.atom_gl_camel_click_load);
                setScaleType(ScaleType.CENTER_CROP);
                super.setOnClickListener( new PlaceholderClickListener( this ) );
                return;
            }
        }
        requestImage();
        super.setOnClickListener(clickListener);
    }

    public final void loadResizedUrl( String url, String wh ) {
        // Points imageUrl at a resize endpoint with the source URL encoded by URLEncoder and wh
        // appended unchanged as the size; an empty url leaves imageUrl null.
        imageUrl = StringUtil.isEmpty(url) ? null : "https://api.example"
                + "/html/image/resize?url=" + URLEncoder.encode(url)
                + "&size=" + wh;
        placeholderResId = 0;
        loaded = false;
        resize = false;
        if ( StringUtil.isEmpty(url) ) {
            super.setImageResource(0);
            loaded = true;
        } else {
            // Same WiFi and image-mode gate as showPlaceholder, but a direct load here always uses
            // CENTER_CROP.
            if ( !NetworkTask.isWifi( context ) ) {
                NetworkSettings.getInstance();
                if ( NetworkSettings.getImageMode( context ) != 0 ) {
                    scaleType = getScaleType();
                    super.setImageResource(R.drawable.atom_gl_camel_click_load);
                    setScaleType(ScaleType.CENTER_CROP);
                    super.setOnClickListener( new PlaceholderClickListener( this ) );
                    return;
                }
            }
            scaleType = ScaleType.CENTER_CROP;
            requestImage();
            super.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOnClickListener( OnClickListener l ) {
        clickListener = l;
        if (!NetworkTask.isWifi(context)) {
            NetworkSettings.getInstance();
            if (NetworkSettings.getImageMode(context) != 0 && !loaded) {
                return;
            }
        }
        super.setOnClickListener(l);
    }

    public void setRoundCorner(boolean isRoundCorner) {
        roundCorner = isRoundCorner;
    }

    /*
     * 实现接口
     *
     */
    @Override
    public boolean onLoadFileExisting( Context context, NetworkTask task ) {
        return false;
    }

    @Override
    public void onLoadFinish( Context context, NetworkTask task ) {
        // A result whose URL differs from the current imageUrl is ignored, so a late reply for an
        // earlier URL cannot replace a newer image; task URLs ending in "/image/resize" pass
        // regardless.
        if ( (imageUrl != null && imageUrl.equals(task.getUrl() )) || task.getUrl().endsWith( "/image/resize" ) ) {
            loaded = true;
            // Captured before the Rx chain so the show action gets this task's URL.
            final String url = task.getUrl();
            Observable.just( task ).map( new TaskBitmapMapper( this ) ).compose( RxSchedulers.applySchedulers() ).subscribe( new BitmapShowAction( this, url ), new BitmapErrorAction( this ) );
        }
    }


    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        // Width and height are cached for onDraw, which builds the clip path from them.
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private float viewWidth = 0;
    private float viewHeight = 0;
    private Path clipPath;

    @Override
    protected void onDraw(Canvas canvas) {
        // Only views with round corners enabled, wider and taller than the radius, are clipped.
        // The path uses straight edges with a quadratic curve at each corner.
        if (roundCorner && viewWidth > cornerRadius && viewHeight > cornerRadius) {

            clipPath.reset();
            clipPath.moveTo(cornerRadius, 0);
            clipPath.lineTo(viewWidth - cornerRadius, 0);
            // Top-right corner.
            clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            clipPath.lineTo(viewWidth, viewHeight - cornerRadius);

            // Bottom-right corner.
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            clipPath.lineTo(cornerRadius, viewHeight);

            // Bottom-left corner.
            clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            clipPath.lineTo(0, cornerRadius);

            // Top-left corner.
            clipPath.quadTo(0, 0, cornerRadius, 0);

            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLoadFailed( Context context, NetworkTask task ) {
        // Failure ends loading: the listener returns, the placeholder shows if one was given, and
        // the saved scale type is restored.
        loaded = true;
        super.setOnClickListener(clickListener);
        if ( placeholderResId > 0 )
            super.setImageResource(placeholderResId);
        setScaleType(scaleType);
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        // Cancel is handled exactly as failure.
        loaded = true;
        super.setOnClickListener(clickListener);
        if ( placeholderResId > 0 )
            super.setImageResource(placeholderResId);
        setScaleType(scaleType);
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        // A loaded view without a listener returns false, leaving the touch for the parent to
        // handle.
        if (clickListener == null && loaded)
            return false;
        return super.dispatchTouchEvent(event);
    }

    /**
     * Any direct image set ends loading and reattaches the caller's listener, replacing a
     * tap-to-load listener; the three overrides below do the same.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        super.setOnClickListener(clickListener);
        loaded = true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        super.setOnClickListener(clickListener);
        loaded = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        super.setOnClickListener(clickListener);
        loaded = true;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        super.setOnClickListener(clickListener);
        loaded = true;
    }

    public void requestImage() {
        // Detaches the listener so taps do nothing while the request runs; NetworkTask reports
        // back through the delegate methods above.
        super.setOnClickListener(null);
        NetworkTask.load( context, imageUrl, this );
    }

    /**
     * Setting the flag directly changes how setOnClickListener and dispatchTouchEvent behave.
     */
    public void setImageLoaded(boolean l) {
        loaded = l;
    }
}
