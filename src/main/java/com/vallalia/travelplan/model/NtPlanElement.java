/*
 * A note element built from a book id. It keeps the given image list by reference, not a copy.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 *  行程元素，附带图片列表
 */
public class NtPlanElement extends NoteElement {

    /** 图片数据 */
    public List<PoiImage> images;

    public NtPlanElement(int book, List<PoiImage> images) {
        super(book);
        this.images = images;
    }
}
