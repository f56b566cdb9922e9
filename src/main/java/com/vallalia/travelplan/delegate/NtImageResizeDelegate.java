/*
 * Asks /image/resize for a resized copy of an image and shows the returned location in the
 * request's image view. getParam keeps the first ImageResizeRequest in builder and sends its
 * params. get reads location from the reply and loads it, using showPhoto for a PhotoDraweeView
 * and showImage for other views. getBitmap downloads the same location once and caches the decoded
 * bitmap.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.PhotoDraweeView;

import org.codehaus.jackson.node.ObjectNode;

public class NtImageResizeDelegate extends CmBaseDelegateDC<ImageResizeRequest, String> {
    /**
     * Format pattern for a size; for example, String.format(RESIZE, 800, 600) gives "800x600".
     */
    public static final String RESIZE = "%dx%d";

    public static final int DEFAULT_EDGE = 800;

    public static final int DEFAULT_RESIZE_EDGE = 1600;
    protected ImageResizeRequest builder;
    protected android.graphics.Bitmap bitmap;

    /**
     * Package-private. Responses go through an ImageResizeNetworkListener bound to this delegate.
     */
    NtImageResizeDelegate(Context context) {
        super(context);
        setNetworkDelegateInterface(new ImageResizeNetworkListener(this));
    }

    @Override
    public String getParam(ImageResizeRequest... builders) {
        if (ArrayUtils.isEmpty(builders)) {
            return null;
        }
        this.builder = builders[0];
        return JsonUtil.toJson(this.builder.params);
    }

    @Override
    protected String getCommonValueType() {
        return "/image/resize";
    }


    @Override
    public String get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        if (jsonNode == null || !jsonNode.has("location")) {
            return null;
        }
        String location = jsonNode.get("location").asText();
        // builder is set by getParam, so get must run after it. With no view, the location is only
        // returned.
        if (builder.imageView instanceof PhotoDraweeView) {
            ImageLoader.showPhoto(location, builder.imageView);
        } else if (builder.imageView != null) {
            ImageLoader.showImage(location, builder.imageView);
        }
        return location;
    }

    /**
     * The resized image as a bitmap, read once from its location; null when there is none.
     * recycle drops the bitmap read before, so the next call reads it again.
     */
    public android.graphics.Bitmap getBitmap(boolean recycle) {
        if (recycle && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bitmap == null) {
            // Each call to get here loads the location into the view again.
            String location = get();
            if (location != null) {
                java.io.InputStream in = null;
                try {
                    in = new java.net.URL(location).openStream();
                    bitmap = android.graphics.BitmapFactory.decodeStream(in);
                } catch (java.io.IOException e) {
                    // A failed read leaves bitmap null, so the next call tries again. decodeStream
                    // also returns null for data it cannot decode.
                    bitmap = null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
