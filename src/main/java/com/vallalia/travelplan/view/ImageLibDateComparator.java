package com.vallalia.travelplan.view;

import com.vallalia.travelplan.model.NtImageLib;

import java.util.Comparator;

/**
 * Orders image library entries by the time their photo was taken, oldest first; entries without
 * a photo come first.
 */
public class ImageLibDateComparator implements Comparator<NtImageLib> {

    @Override
    public int compare(NtImageLib lhs, NtImageLib rhs) {
        long l = lhs == null || lhs.poiImage == null ? Long.MIN_VALUE : lhs.poiImage.originalTime;
        long r = rhs == null || rhs.poiImage == null ? Long.MIN_VALUE : rhs.poiImage.originalTime;
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
