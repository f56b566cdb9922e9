/*
 * Describes an image upload request. Each instance is set to POST and aimed at the base API
 * address joined with a path, and it carries the point record, cache file, image address,
 * description and element ids for the request.
 */
package com.vallalia.travelplan.poi.model;

import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.StringUtil;

public class PoiProcessImage extends HttpProcessBean {

    public PoiRecord poi;

    public String poiCacheFile;
    //实际的图片地址
    public String imageUrl;
    public String imageDesc;

    public int elementType;
    public int elementId;

    public PoiProcessImage(String url) {
        setMethod(HTTP_REQUEST_METHOD.POST);
        setURL(StringUtil.concat(new String[]{"https://mapi.example/api", url}));
    }

    /**
     * The no-argument form uses the path /image/upload.
     */
    public PoiProcessImage() {
        this("/image/upload");
    }

}
