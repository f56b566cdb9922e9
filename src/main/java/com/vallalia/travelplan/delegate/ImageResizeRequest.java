package com.vallalia.travelplan.delegate;

import android.widget.ImageView;

import com.vallalia.travelplan.common.JsonUtil;

import org.codehaus.jackson.node.ObjectNode;

/**
 * An /image/resize request: its parameters and the view the resized image is shown in (none
 * when the caller takes the bitmap itself).
 */
public class ImageResizeRequest {

    public ObjectNode params = JsonUtil.createObjectNode();
    public ImageView imageView;
}
