package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads a POI picture into a drawee view: the url, the width it is shown at, and the POI and
 * picture kind it belongs to.
 */
public class PoiImageDelegate {
    private final SimpleDraweeView view;
    private String url;
    private int width;
    private int poiId;
    private int type;

    public PoiImageDelegate(SimpleDraweeView view) {
        this.view = view;
    }

    public PoiImageDelegate setUrl(String url) {
        this.url = url;
        return this;
    }

    public PoiImageDelegate setWidth(int width) {
        this.width = width;
        return this;
    }

    public PoiImageDelegate setPoiId(int poiId) {
        this.poiId = poiId;
        return this;
    }

    public PoiImageDelegate setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Shows the picture; without a url the view keeps its placeholder.
     */
    public void start(Context context) {
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }
}
