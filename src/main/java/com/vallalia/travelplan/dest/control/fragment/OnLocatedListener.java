package com.vallalia.travelplan.dest.control.fragment;

/**
 * Told by DtTargetCityFragment when its location lookup ends: true when a located city was found.
 */
public interface OnLocatedListener {
    void onLocated(boolean isDestCity);
}
