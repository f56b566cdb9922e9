/*
 * HTTP request bean for uploading one comment image. Every instance is set to POST to the comment
 * image upload URL and carries an id, a type and the PoiImage to send.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.poi.model.PoiImage;

public class CtProcessImage extends HttpProcessBean {
    public int id;
    public int type;
    public PoiImage poiImage;

    public CtProcessImage() {
        super();
        setMethod(HTTP_REQUEST_METHOD.POST);
        setURL(StringUtil.concat(new String[]{"https://mapi.travel.example/api", "/image/commentUpload"}));
    }

    /**
     * Calls this() first, so the method and URL are set before the fields.
     */
    public CtProcessImage(int id, int type, PoiImage image) {
        this();
        this.id = id;
        this.type = type;
        poiImage = image;
    }

    /**
     * Changes the image's id, not this.id, and does nothing when there is no image.
     */
    public void setId(int id) {
        if (poiImage != null) poiImage.id = id;
    }

    @Override
    public String toString() {
        return String.format("[ID::%d, Type::%d, Image::%s]", id, type
                , poiImage == null ? null : poiImage.path);
    }
}
