/*
 * Loads a bitmap from a URL into an ImageView, using the shared ImageCache when caching is on.
 * execute makes the delegate its own listener if none is set, then executeImage shows a cached
 * bitmap directly or starts a NetworkTask download. When the download finishes,
 * onLoadFinish(NetworkTask) stores the task's local path in qn219 and calls the LoadTask overload.
 * That overload decodes the image through get, caches it and puts it in the view. A blank URL is
 * reported as a finished load at once, without a request. The paired fields useCache/ifUseCache
 * and imageView/yImageView are set together in the setters and in release.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallalia.travelplan.common.ImageCache;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.StringUtil;

public class TPImageDelegateDC extends CmBaseDelegateDC<String, Bitmap>
        implements NetworkDelegateInterface {

    protected boolean useCache = true;
    /** The same flag as useCache, under the name the older image delegates use. */
    protected boolean ifUseCache = true;
    protected boolean zoom = false;
    protected ImageView imageView;
    /** The same view as imageView, under the name the older image delegates use. */
    protected ImageView yImageView;
    /**
     * Only stored and returned here.
     */
    protected String fileName;
    /**
     * Local path of the last finished download, set in onLoadFinish(NetworkTask).
     */
    public String qn219;

    public TPImageDelegateDC(Context context) {
        super(context);
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
        // Both flags are written together so code reading either name sees the same value.
        this.ifUseCache = useCache;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        this.yImageView = imageView;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void release() {
        super.release();

        // After release a late load finds no view, and onLoadFinish then leaves the bitmap unused.
        imageView = null;
        yImageView = null;
    }

    @Override
    public String getParam(String... params) {
        // Only the first argument is used, as the image URL.
        return ArrayUtility.isEmpty(params) ? null : params[0];
    }

    @Override
    protected String getCommonValueType() {
        // Returns null, so the task built for a blank URL carries no endpoint path.
        return null;
    }

    @Override
    public Bitmap get() {
        return getBitmap(isZoom());
    }

    @Override
    public void execute(String... params) {
        // Without an outside listener this object receives its own load callbacks.
        if (delegateInterface == null) {
            setNetworkDelegateInterface(this);
        }
        executeImage(params);
    }

    protected void executeImage(String... params) {
        final String url = getParam(params);
        if (!StringUtil.isEmpty(url)) {
            // Cancels any earlier load so a reused view does not receive an old image.
            if (loadDataTask != null) {
                cancel();
            }
            // The cache is checked only when a view is attached; on a hit the view is tagged with
            // the URL and no request is made.
            if (isUseCache() && imageView != null) {
                final Bitmap bitmap = ImageCache.getInstance().get(url);
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setTag(url);
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }

            if (getContext() != null) {
                // The download starts only when a context is available.
                loadDataTask = NetworkTask.create(getContext(), url, delegateInterface);
            }
        } else {
            // A blank URL is reported as finished right away, so a listener still gets its
            // callback.
            loadDataTask = new NetworkTask(getCommonValueType());
            if (delegateInterface != null && getContext() != null) {
                delegateInterface.onLoadFinish(getContext(), loadDataTask);
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask loadDataTask) {
        if (loadDataTask != null) {
            qn219 = loadDataTask.localPath;
        }
        // The cast picks the LoadTask overload, the step the older delegates override.
        onLoadFinish(context, (LoadTask) null);
    }

    /**
     * Puts the loaded bitmap into the view. The older image delegates override this to resize or
     * reformat the image first; it runs after every finished network load.
     */
    public void onLoadFinish(Context context, LoadTask loadTask) {
        if (imageView != null) {
            final Bitmap bitmap = get();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (isUseCache()) {
                    // The cache key comes from getUrl(), while executeImage looks images up by the
                    // URL argument.
                    ImageCache.getInstance().put(getUrl(), bitmap);
                }
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask loadDataTask) {
        // Logs "null" when no task is given, otherwise the task's error message.
        LogUtil2.error("TPImageDelegateDC::onLoadFailed::%s",
                loadDataTask == null ? loadDataTask : loadDataTask.getErrorMessage());
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask loadDataTask) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask loadDataTask) {
        // Always returns false.
        return false;
    }

}
