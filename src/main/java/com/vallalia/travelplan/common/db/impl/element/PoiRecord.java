package com.vallalia.travelplan.common.db.impl.element;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One stored element of a local book: the element without its poi (elementJson), the poi
 * (poiJson) and its images (imageJson). flags: 1 new to the server (sync sends it as an
 * addition), 4 images wait for upload.
 */
public class PoiRecord {

    private int id;
    private int state;
    public int bookId;
    public int type;
    public int subType;
    public int dayOrder;
    public int position;
    public int poiId;
    public int elementId;
    public int elementType;
    public int flags;
    public boolean hasLngAndLat;
    public String elementJson;
    public String poiJson;
    public String imageJson;
    /** Server ids of removed images, comma separated, sent with the next sync. */
    public String deleteImageIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Drops the image with this server id and keeps the id for the next sync.
     */
    public void deleteById(String imageId) {
        JSONArray images = imageJson == null || imageJson.length() == 0 ? null : JSON.parseArray(imageJson);
        if (images != null) {
            for (int i = images.size() - 1; i >= 0; i--) {
                JSONObject image = images.getJSONObject(i);
                if (image != null && imageId.equals(image.getString("id"))) {
                    images.remove(i);
                }
            }
            imageJson = images.toJSONString();
        }
        deleteImageIds = deleteImageIds == null || deleteImageIds.length() == 0 ? imageId : deleteImageIds + "," + imageId;
    }
}
