/*
 * Routes view loads to the private show method: drawee views get a Fresco controller built from an
 * image request, plain ImageViews go to Universal Image Loader's display call. Locations become
 * Uris through toUri first, so "/" paths and urls are handled alike. Most public methods simply
 * forward to load, and loadImage with a BitmapListener fetches a decoded bitmap through the Fresco
 * pipeline with no view at all.
 */
package com.vallalia.travelplan.rely.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Loads images into views: Fresco for drawee views (the app's image views), Universal Image
 * Loader for plain ImageViews. A path starting with "/" is a local file. An empty url clears a
 * drawee view and leaves a plain ImageView as it is.
 */
public class ImageLoader {

    /** Told whether the image was loaded into the view. */
    public interface LoadListener {
        /**
         * Called once per load, true for the final image and false for a failure.
         */
        void onLoaded(boolean success);
    }

    /** Receives the decoded image, or null when it could not be loaded. */
    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Holds no state; it exists so loadWithListener can be reached through getInstance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The image libraries are started by TravelApplication; kept for the callers that ask. */
    public static void init() {
    }

    /**
     * Null or empty gives null. A leading separator marks a local file, so "/sdcard/a.jpg" becomes
     * a file Uri; anything else, such as an http url, is parsed as it stands.
     */
    static Uri toUri(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        if (location.startsWith(File.separator)) {
            return Uri.fromFile(new File(location));
        }
        return Uri.parse(location);
    }

    private static void show(Uri uri, ImageView view, int width, int height, final LoadListener listener) {
        if (view instanceof DraweeView) {
            DraweeView draweeView = (DraweeView) view;
            // An empty location clears the drawee's image; the listener is not called.
            if (uri == null) {
                draweeView.setController(null);
                return;
            }
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
            // Resizing needs both sides positive: 200 x 0 decodes at full size.
            if (width > 0 && height > 0) {
                request.setResizeOptions(new ResizeOptions(width, height));
            }
            // Passing the old controller lets Fresco reuse it instead of allocating a new one for
            // each load.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request.build())
                    .setOldController(draweeView.getController())
                    .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            // Only the final image counts as success, not an intermediate one.
                            listener.onLoaded(true);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            listener.onLoaded(false);
                        }
                    })
                    .build();
            draweeView.setController(controller);
        } else if (uri != null && view != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri.toString(), view,
                    listener == null ? null : new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                            listener.onLoaded(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
                            listener.onLoaded(false);
                        }
                    });
        }
    }

    /**
     * Full-size load with no listener; the one-line forwards below end here.
     */
    public static void load(String url, ImageView view) {
        show(toUri(url), view, 0, 0, null);
    }

    public static void load(Uri uri, ImageView view) {
        show(uri, view, 0, 0, null);
    }

    public static void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadImage(Uri uri, ImageView view) {
        load(uri, view);
    }

    public static void display(String url, ImageView view) {
        load(url, view);
    }

    /** A plain ImageView is shown with options; a drawee view is decoded at most height high. */
    public static void display(String url, ImageView view, DisplayImageOptions options, int height) {
        if (view instanceof DraweeView) {
            // Width and height are both set to height, so a drawee is decoded within a height x
            // height square.
            show(toUri(url), view, height, height, null);
        } else if (!TextUtils.isEmpty(url)) {
            // Reached only with a non-empty url on a plain ImageView; an empty one leaves that
            // view as it is.
            Uri uri = toUri(url);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri.toString(), view, options);
        }
    }

    public static void displayImage(String url, ImageView view) {
        load(url, view);
    }

    public static void displayImage2(String url, ImageView view) {
        load(url, view);
    }

    public static void displayAvatar(String url, ImageView view) {
        load(url, view);
    }

    public static void loadAvatar(String url, ImageView view) {
        load(url, view);
    }

    /** A local file decoded at about width x height. */
    public static void loadFile(String path, ImageView view, int width, int height) {
        show(toUri(path), view, width, height, null);
    }

    public static void loadResized(String path, ImageView view, int maxWidth, int maxHeight) {
        show(toUri(path), view, maxWidth, maxHeight, null);
    }

    /** Shows the image in a zoomable photo view or any other image view. */
    public static void showPhoto(String location, View view) {
        // Any other view type is ignored.
        if (view instanceof ImageView) {
            load(location, (ImageView) view);
        }
    }

    public static void showImage(String location, View view) {
        if (view instanceof ImageView) {
            load(location, (ImageView) view);
        }
    }

    /**
     * Instance method, reached through getInstance(); the listener reports the result of this one
     * load.
     */
    public void loadWithListener(ImageView view, String url, LoadListener listener) {
        show(toUri(url), view, 0, 0, listener);
    }

    /** Fetches and decodes the image without a view; the listener runs on the fetching thread. */
    public static void loadImage(String url, final BitmapListener listener) {
        Uri uri = toUri(url);
        // With no uri the listener hears null at once, on the calling thread.
        if (uri == null) {
            listener.onBitmapLoaded(null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, not the
        // main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline's bitmap is only guaranteed valid while this callback runs, so a
                // copy is handed on; a null result also gives null.
                listener.onBitmapLoaded(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onBitmapLoaded(null);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
