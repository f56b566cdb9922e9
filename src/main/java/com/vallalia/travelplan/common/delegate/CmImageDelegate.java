/*
 * Shows a remote image in an ImageView, trying ImageCache first and falling back to a NetworkTask.
 * On a cache hit, execute displays the cached bitmap at once. On a miss it applies the placeholder
 * and the loading scale type, then creates a task whose callback is this object if no other
 * callback was set. When the task finishes, onLoadFinish stores the task's URL in qn219, gets the
 * bitmap through get, caches it under getUrl(), restores the view's own scale type and displays
 * it. The static helper from builds a delegate, sets the view, the placeholder and the loading
 * scale, and runs execute in one call.
 */
package com.vallalia.travelplan.common.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallalia.travelplan.common.ImageCache;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

/**
 * 加载一张远程图片的Delegate
 */
public class CmImageDelegate extends CmBaseDelegateDC<String, Bitmap> implements NetworkDelegateInterface {

    public ImageView imageView;
    public String qn219;
    public int defaultDrawable;
    public ImageView.ScaleType loadBefore;
    protected ImageView.ScaleType targetScale;
    public String fileName;
    public boolean useCache;
    public boolean zoom;

    /**
     * Builds a new delegate on each call. The view, placeholder and scale fields must be filled in
     * before execute, because execute returns early when imageView is null.
     */
    public static void from(Context context, ImageView imageView, String url, int resDefImg, ImageView.ScaleType
            loadBefore) {
        CmImageDelegate delegate = new CmImageDelegate(context);
        delegate.imageView = imageView;
        delegate.defaultDrawable = resDefImg;
        delegate.loadBefore = loadBefore;
        delegate.execute(url);
    }

    /**
     * 打开图片缓存
     */
    public CmImageDelegate(Context context) {
        super(context);
        // Zoom starts off, so get asks getBitmap for an unzoomed bitmap unless a caller sets the
        // public field after construction.
        this.useCache = true;
        this.zoom = false;
    }

    @Override
    public String getParam(String... params) {
        // Only the first parameter is used as the URL and any others are ignored; a null or empty
        // array yields null.
        return ArrayUtility.isEmpty(params) ? null : params[0];
    }

    @Override
    protected String getCommonValueType() {
        return null;
    }

    @Override
    public Bitmap get() {
        return getBitmap(zoom);
    }

    @Override
    public void execute(String... params) {
        if (imageView == null || ArrayUtility.isEmpty(params)) {
            return;
        }
        // Falls back to this object as the task callback, so the onLoad methods below receive the
        // results.
        if (delegateInterface == null) {
            setNetworkDelegateInterface(this);
        }
        // A task still held from an earlier call is cancelled before a new request starts.
        if (loadDataTask != null) {
            cancel();
        }
        // Computed before the branch, but only the cache-miss path uses it, to swap in loadBefore
        // and remember the view's own scale type in targetScale.
        boolean loadingImage = loadBefore != null;
        String url = getParam(params);
        /* 先检查缓存 **/
        Bitmap cachedBitmap;
        // The assignment sits inside the condition, so the cache lookup runs only when useCache is
        // true. A recycled cached bitmap counts as a miss and goes to the network path.
        if (useCache && (cachedBitmap = ImageCache.getInstance().get(url)) != null && !cachedBitmap.isRecycled()) {
            // The tag is set only on a cache hit; the network path leaves the view's tag unchanged
            // here.
            imageView.setTag(url);
            imageView.setImageBitmap(cachedBitmap);
        } else {
            if (loadingImage) {
                targetScale = imageView.getScaleType();
                imageView.setScaleType(loadBefore);
            }
            // A resource id of zero or below means no placeholder, and the view keeps whatever it
            // showed before.
            if (defaultDrawable > 0) {
                imageView.setImageResource(defaultDrawable);
            }
            Context context;
            // Without a context no task is created, and the view stays on the placeholder and
            // loading scale.
            if ((context = getContext()) != null) {
                loadDataTask = NetworkTask.createTask(context, url, delegateInterface);
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask loadDataTask) {
        if (imageView != null) {
            if (loadDataTask != null) {
                this.qn219 = loadDataTask.getUrl();
            }
            Bitmap bitmap = get();
            // A null or recycled result leaves the view on its placeholder, skips caching and
            // keeps the loading scale type.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (useCache) {
                    ImageCache.getInstance().put(getUrl(), bitmap);
                }
                // targetScale is non-null only if a loading scale was applied before, so this puts
                // back the view's original scale type.
                if (targetScale != null) {
                    imageView.setScaleType(targetScale);
                }
                imageView.setImageBitmap(bitmap);
                // Marks an AutoLoadImageView as loaded once the bitmap is in place.
                if (imageView instanceof AutoLoadImageView) {
                    ((AutoLoadImageView) imageView).setImageLoaded(true);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask loadDataTask) {
        // Only logs the failure and the view keeps its placeholder. When the task is null, the
        // null task itself is passed as the format argument.
        LogUtil2.error("CmImageDelegate::onLoadFailed::%s", loadDataTask != null ? loadDataTask.getErrorMessage() : loadDataTask);
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask loadDataTask) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask loadDataTask) {
        return false;
    }
}
