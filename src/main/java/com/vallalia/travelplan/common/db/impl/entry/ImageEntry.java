package com.vallalia.travelplan.common.db.impl.entry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;

/**
 * The images of one stored book element (its PoiRecord), as edited by the gallery: imagesJson is
 * the JSON list written back by EntryDao.update.
 */
public class ImageEntry {

    final PoiRecord record;
    public String imagesJson;

    ImageEntry(PoiRecord record) {
        this.record = record;
        this.imagesJson = record.imageJson;
    }

    /**
     * Drops the image with this url; an image the server knows (id above 0) is also kept in the
     * record's deleted ids for the next sync.
     */
    public void removeImage(String url) {
        JSONArray images = imagesJson == null || imagesJson.length() == 0 ? null : JSON.parseArray(imagesJson);
        if (images == null) {
            return;
        }
        for (int i = images.size() - 1; i >= 0; i--) {
            JSONObject image = images.getJSONObject(i);
            if (image != null && url != null && url.equals(image.getString("url"))) {
                images.remove(i);
                if (image.getIntValue("id") > 0) {
                    record.imageJson = imagesJson;
                    record.deleteById(image.getString("id"));
                }
            }
        }
        imagesJson = images.toJSONString();
    }
}
