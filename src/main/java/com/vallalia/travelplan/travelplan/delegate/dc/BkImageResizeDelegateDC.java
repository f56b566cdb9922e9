/*
 * Asks the "/image/resize" endpoint for a square version of an image URL and shows the returned
 * bitmap in imageView. The constructor registers the delegate as its own LoadListener, so its
 * callbacks see the state set by getParam and the public fields. Set edge, imageView,
 * saveImageView and poiImage before execute. execute disables saveImageView, and cancel, failure
 * and finish re-enable it. A failure falls back to loading the original URL with ImageLoader, and
 * a finish stores any redirect URL on poiImage.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ScreenUtility;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.AppLogger;
import com.vallalia.travelplan.poi.model.PoiImage;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 缩略图
 *
 */
public class BkImageResizeDelegateDC extends CmBaseDelegateDC<String, String> implements LoadListener {

    /**
     * Format for the resize value, width then height; both come from edge, so the requested image
     * is square.
     */
    public static final String RESIZE = "%dx%d";
    public static final int DEFAULT_EDGE = 800;
    public static final int DEFAULT_RESIZE_EDGE = DEFAULT_EDGE * 2;

    public ImageView imageView;
    public ImageView saveImageView;

    private String imageUrl;
    /**
     * Edge length in pixels sent for both dimensions; it stays 800 unless edgeByDevice lowers it.
     */
    public int edge = DEFAULT_EDGE;

    public BkImageResizeDelegateDC(Context context) {
        super(context);
        super.setNetworkDelegateInterface(this);
    }

    public void edgeByDevice(Context context) {
        // Caps the edge at the screen's shorter side: 720x1280 gives 720, while 1440x2560 stays at
        // 800.
        edge = Math.min(DEFAULT_EDGE, Math.min(ScreenUtility.getScreenHeight(), ScreenUtility.getScreenWidth()));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC#getCommonValueType()
     */
    @Override
    protected String getCommonValueType() {
        return "/image/resize";
    }

    public PoiImage poiImage = null;

    /*
     * (non-Javadoc)
     *
     * @see com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC#getParam(java.lang.Object [])
     */
    @Override
    public String getParam(String... values) {
        // Returns null only for a null array; with a URL it builds, for example, {"image": url,
        // "resize": "800x800"}.
        if (values != null) {
            ObjectNode arg0 = JsonHelper.createObjectNode();

            // The URL is kept in imageUrl so onLoadFailed can show the unresized image.
            arg0.put("image", imageUrl = values[0]);
            arg0.put("resize", String.format(RESIZE, edge, edge));

            return JsonHelper.toJson(arg0);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC#get()
     */
    @Override
    public String get() {
        // Nothing is parsed from a JSON body; the result is read from the task's bitmap in
        // onLoadFinish.
        return null;
    }

    @Override
    public void execute(String... params) {
        // Saving is disabled while the resize request runs and re-enabled when it finishes, fails or is cancelled.
        if (saveImageView != null) {
            saveImageView.setEnabled(false);
        }
        super.execute(params);
    }

    /**
     * LoadListener
     *
     * @see com.vallalia.travelplan.common.LoadListener#onLoadCancel(android.content.Context, com.vallalia.travelplan.common.NetworkTask)
     */
    @Override
    public void onLoadCancel(Context context, NetworkTask loadDataTask) {
        if (saveImageView != null) {
            saveImageView.setEnabled(true);
        }
    }

    /**
     * LoadListener
     *
     * @see com.vallalia.travelplan.common.LoadListener#onLoadFailed(android.content.Context, com.vallalia.travelplan.common.NetworkTask)
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask loadDataTask) {
        // Logs the task's error message, or null when there is no task.
        AppLogger.log("%s::onLoadFailed::%s", getClass().getSimpleName(), loadDataTask != null ? loadDataTask.getErrorMessage() : loadDataTask);
        if (saveImageView != null) {
            saveImageView.setEnabled(true);
        }

        // Falls back to loading the original URL into imageView.
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * LoadListener
     *
     * @see com.vallalia.travelplan.common.LoadListener#onLoadFileExisting(android.content.Context, com.vallalia.travelplan.common.NetworkTask)
     */
    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask loadDataTask) {
        // Always returns false and leaves saveImageView unchanged.
        return false;
    }

    /**
     * LoadListener
     *
     * @see com.vallalia.travelplan.common.LoadListener#onLoadFinish(android.content.Context, com.vallalia.travelplan.common.NetworkTask)
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (saveImageView != null) {
            saveImageView.setEnabled(true);
        }
        if (loadDataTask != null) {
            // The redirect URL is recorded only when a poiImage was attached and the response
            // carries a redirect.
            if (poiImage != null && loadDataTask.getResponse() != null && loadDataTask.getResponse().getRedirect() != null) {
                poiImage.url301 = loadDataTask.getResponse().getRedirect().getUrl();
            }

            Bitmap bitmap = loadDataTask.getBitmap();
            if (imageView != null) {
                // A null bitmap clears imageView.
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
