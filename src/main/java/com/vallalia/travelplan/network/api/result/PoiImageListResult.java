/*
 * A paged PoiImage list plus a list of ImageLabel entries, each pairing a name with an int count.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class PoiImageListResult extends BaseListResult<PoiImage> {
    private static final long serialVersionUID = 8859989652092276004L;
    
    public List<ImageLabel> labelList;

    public static class ImageLabel {

        public int count;
        public String name;
    }
}
