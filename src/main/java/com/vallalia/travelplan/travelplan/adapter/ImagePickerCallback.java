package com.vallalia.travelplan.travelplan.adapter;

import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * Told when a photo of the picker is selected (alone, or with its whole day when
 * isHeaderSelect) or unselected.
 */
public interface ImagePickerCallback {

    void onSelect(PoiImage poiImage, boolean isHeaderSelect);

    void onDisSelect(PoiImage poiImage);
}
