/*
 * Variant of AutoLoadImageView whose request sends the image URL to the /image/resize service as
 * JSON with a square size bound, instead of loading the URL directly; replies come through the
 * inherited callbacks.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.node.ObjectNode;

public class AutoResizeImageView extends AutoLoadImageView {
    public AutoResizeImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeImageView(Context context) {
        super(context);
    }

    @Override
    public final void requestImage() {
        // Shorter screen side capped at 800: a 720x1280 screen gives 720 and "720x720", a
        // 1080x1920 screen gives 800.
        maxSize = Math.min(800, Math.min(DeviceInfo.getScreenHeight(), DeviceInfo.getScreenWidth()));
        ObjectNode jsonObject = JsonUtil.createObjectNode();
        jsonObject.put("image", imageUrl);
        jsonObject.put("resize", String.format("%dx%d", maxSize, maxSize));

        Map<String, String> params = new HashMap<>();
        params.put("t", "/image/resize");
        params.put("params", JsonUtil.toJson(jsonObject));

        // Any Throwable from the request call is caught and not passed on.
        try {
            NetworkTask.request( context, params, this );
        } catch (Throwable e) {
        }
    }

    /**
     * Starts at 800 and is recomputed on each request.
     */
    public int maxSize = 800;
}
