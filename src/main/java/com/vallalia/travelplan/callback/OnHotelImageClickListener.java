package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.model.DtHotelUrlString;

import java.util.List;

/**
 * A photo of a hotel gallery was tapped: urls are the photos of its category, urlIndex the
 * tapped one.
 */
public interface OnHotelImageClickListener {
    void onImageClick(List<DtHotelUrlString> urls, int urlIndex);
}
