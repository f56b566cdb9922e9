/*
 * Rebuilds each PoiImage through its Parcel constructor, and gives readers an empty typed array of
 * the requested size.
 */
package com.vallalia.travelplan.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PoiImage objects from a Parcel (PoiImage.CREATOR).
 */
final class PoiImageCreator implements Parcelable.Creator<PoiImage> {
    @Override
    public PoiImage createFromParcel(Parcel in) {
        return new PoiImage(in);
    }

    @Override
    public PoiImage[] newArray(int size) {
        return new PoiImage[size];
    }
}
