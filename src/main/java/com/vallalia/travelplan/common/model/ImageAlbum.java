package com.vallalia.travelplan.common.model;

import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo folder of the device: its name and its images, newest first.
 */
public class ImageAlbum {

    private final String name;
    private final List<PoiImage> images = new ArrayList<PoiImage>();

    public ImageAlbum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PoiImage> getImages() {
        return images;
    }

    public void add(PoiImage image) {
        images.add(image);
    }

    public int size() {
        return images.size();
    }
}
