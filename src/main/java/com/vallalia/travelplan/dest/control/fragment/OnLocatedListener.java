package com.vallalia.travelplan.dest.control.fragment;

/**
 * Told by DtTargetCityFragment when its location lookup ends: true when a located city was found.
 * The screens take it under their own names (onLocated, onLocatedChanged, or onCityLocated only
 * when a city was found); the defaults pass the call on.
 */
public interface OnLocatedListener {

    default void onLocated(boolean isLocated) {
        onLocatedChanged(isLocated);
    }

    default void onLocatedChanged(boolean isLocated) {
        if (isLocated) {
            onCityLocated();
        }
    }

    default void onCityLocated() {
    }
}
