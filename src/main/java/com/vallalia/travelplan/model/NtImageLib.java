/*
 * A note element flagged as an image-library entry, with a checked flag. Both constructors set
 * imageLib by going through the no-argument constructor.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * 图片库元素
 */
public class NtImageLib extends NoteElement {

    public boolean checked;

    public NtImageLib() {
        // As Image Lib..
        super();
        imageLib = true;
    }

    public NtImageLib(int book, PoiImage image) {
        this();
        this.book = book;
        this.poiImage = image;
    }


}
