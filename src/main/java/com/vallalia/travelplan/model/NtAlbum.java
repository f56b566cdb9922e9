/*
 * A named, serializable list of images that ignores null images and empty paths when adding.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NtAlbum implements Serializable {

    private static final long serialVersionUID = 8485562564618348049L;

    public String name;
    protected List<PoiImage> images;

    public NtAlbum(final String name) {
        this.name = name;
        images = new ArrayList<PoiImage>();
    }

    /**
     * Returns the internal list itself, so changes made through it alter the album.
     */
    public List<PoiImage> getImages() {
        return images;
    }

    /*
    * list operations.
    * */

    public void add(final PoiImage image) {
        if (image == null) {
            return;
        }
        images.add(image);
    }

    public void add(final String path, final int width, final int height) {
        // A path that StringUtil.isEmpty reports empty adds nothing. Otherwise a new PoiImage is
        // filled in and passed through add(PoiImage).
        if (StringUtil.isEmpty(path)) {
            return;
        }
        PoiImage image = new PoiImage();
        image.path = path;
        image.width = width;
        image.height = height;
        add(image);
    }

    public int size() {
        return images.size();
    }

    public PoiImage last() {
        // Returns null for an empty album instead of throwing.
        return (size() > 0) ? images.get(size() - 1) : null;
    }
}
