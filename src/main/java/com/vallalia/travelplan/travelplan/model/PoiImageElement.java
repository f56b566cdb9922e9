package com.vallalia.travelplan.travelplan.model;

import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * One photo of the photo picker, with the list position of its day header.
 */
public class PoiImageElement {

    public final PoiImage image;
    public final int order;

    public PoiImageElement(PoiImage image, int order) {
        this.image = image;
        this.order = order;
    }
}
