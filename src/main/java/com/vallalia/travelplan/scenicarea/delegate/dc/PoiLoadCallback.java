package com.vallalia.travelplan.scenicarea.delegate.dc;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.List;

/**
 * Told by PoiListPresenter how a POI list request goes. The screens use two sets of names for the
 * same four calls (the POI list: showPois, updateOffset, onLoadFailed, onLoadStateChanged; the
 * transport sites: showSites, onVisibilityChanged, onError, onLoadingChanged); the presenter makes
 * both, and each screen overrides the set it uses.
 */
public interface PoiLoadCallback {

    /** The POIs of the answer, null or empty when there were none. */
    default void showPois(List<SaMapSightPoi> list) {
    }

    /** After showPois: true when POIs came, so the next page starts after them. */
    default void updateOffset(boolean plusOne) {
    }

    default void onLoadFailed(String msg, int code) {
    }

    default void onLoadStateChanged(boolean isLoading) {
    }

    default void showSites(List<SaMapSightPoi> list) {
    }

    /** After showSites: true when POIs came. */
    default void onVisibilityChanged(boolean isVisible) {
    }

    default void onError(String msg, int code) {
    }

    default void onLoadingChanged(boolean isLoading) {
    }
}
