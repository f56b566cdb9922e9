package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.widget.ImageView;

import com.vallalia.travelplan.common.NetworkDelegateInterface;

/**
 * Builds and sends an /image/resize request: the image url, the wanted edge (e.g. 800 gives
 * "800x800"), the resize mode and the book or element the image belongs to.
 */
public class ImageResizeBuilder extends ImageResizeRequest {

    public ImageResizeBuilder(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageResizeBuilder setSize(int size) {
        params.put("size", String.format(NtImageResizeDelegate.RESIZE, size, size));
        return this;
    }

    public ImageResizeBuilder setUrl(String url) {
        params.put("url", url);
        return this;
    }

    public ImageResizeBuilder setMode(int mode) {
        params.put("mode", mode);
        return this;
    }

    public ImageResizeBuilder setApiParamId(int id) {
        if (id > 0) {
            params.put("id", id);
        }
        return this;
    }

    public ImageResizeBuilder setApiParamType(int type) {
        if (type > 0) {
            params.put("type", type);
        }
        return this;
    }

    /**
     * Sends the request; its answer goes to listener (which reads the bitmap from the delegate).
     */
    public NtImageResizeDelegate start(Context context, NetworkDelegateInterface listener) {
        NtImageResizeDelegate delegate = new NtImageResizeDelegate(context);
        if (listener != null) {
            delegate.setNetworkDelegateInterface(listener);
        }
        delegate.execute(this);
        return delegate;
    }
}
