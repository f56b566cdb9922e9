/*
 * Extends CtIssueGallery over its images list with a configurable maximum and a record of removed
 * images. When an image that is not selected is removed, its URL and id are stored in a map, and
 * getUnselectedImages rebuilds PoiImage objects from that map. reset clears both the list and the
 * map.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.view.CtIssueGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrEnIssueGallery extends CtIssueGallery {

    private int maxCount = 100;
    /**
     * Keyed by URL, so removing two images with the same URL keeps only the last id.
     */
    private Map<String, Integer> removedImages;

    public TrEnIssueGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        removedImages = new HashMap<String, Integer>();
    }

    @Override
    protected final void removeImage(int position) {
        // Throws if position is outside the list, as List.remove does.
        PoiImage image = images.remove(position);
        // Images with isSelected set are dropped without being recorded.
        if (!image.isSelected){
            removedImages.put(image.url, image.id);
        }
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void setMax(int max) {
        // Negative values are ignored and the previous maximum stays.
        if (max >= 0)
            this.maxCount = max;
    }

    public final List<PoiImage> getUnselectedImages() {
        List<PoiImage> poiImages = new ArrayList<PoiImage>();
        // Order follows HashMap iteration, not the order of removal.
        for (Map.Entry<String, Integer> image : removedImages.entrySet()) {
            PoiImage poiImage = new PoiImage(image.getKey());
            poiImage.isSelected = false;
            poiImage.id = image.getValue();
            poiImages.add(poiImage);
        }
        return poiImages;
    }

    @Override
    public final int getRemainingCount() {
        // Counts against a fixed 100 rather than maxCount; with 30 images it returns 70.
        return null == this.images ? 0 : 100 - this.images.size();
    }

    /** Server id of the book the images belong to. */
    public int bkId;

    /** Empties the gallery and forgets removed images. */
    public final void reset() {
        if (images != null) {
            images.clear();
        }
        removedImages.clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** How many more images may be added under the current maximum; never below 0. */
    public final int getAvailableCount() {
        int size = images == null ? 0 : images.size();
        // With maxCount 9 and 12 images this gives 0 rather than -3.
        return Math.max(0, maxCount - size);
    }

    /** The images now in the gallery, as a new list. */
    public final List<PoiImage> getSelectedImages() {
        return images == null ? new ArrayList<PoiImage>() : new ArrayList<PoiImage>(images);
    }
}
