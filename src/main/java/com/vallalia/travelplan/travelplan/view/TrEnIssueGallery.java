package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.view.CtIssueGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the images removed from the gallery so they can be reported back as unselected.
 */
public class TrEnIssueGallery extends CtIssueGallery {

    private int maxCount = 100;
    private Map<String, Integer> removedImages;

    public TrEnIssueGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        removedImages = new HashMap<String, Integer>();
    }

    @Override
    protected final void removeImage(int position) {
        PoiImage image = images.remove(position);
        if (!image.isSelected){
            removedImages.put(image.url, image.id);
        }
        adapter.notifyDataSetChanged();
    }

    public void setMax(int max) {
        if (max >= 0)
            this.maxCount = max;
    }

    /**
     * Builds new PoiImage objects on each call, all with isSelected false.
     */
    public final List<PoiImage> getUnselectedImages() {
        List<PoiImage> poiImages = new ArrayList<PoiImage>();
        for (Map.Entry<String, Integer> image : removedImages.entrySet()) {
            PoiImage poiImage = new PoiImage(image.getKey());
            poiImage.isSelected = false;
            poiImage.id = image.getValue();
            poiImages.add(poiImage);
        }
        return poiImages;
    }

    /**
     * Counts remaining slots against a fixed 100, so 37 images give 63. A null list gives 0.
     */
    @Override
    public final int getRemainingCount() {
        return null == this.images ? 0 : 100 - this.images.size();
    }
}
