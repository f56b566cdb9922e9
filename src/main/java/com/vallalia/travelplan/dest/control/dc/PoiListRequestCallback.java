/*
 * Called by PoiListRequest: showLoadingMasker(true) for a first page, then showPoiResult,
 * applyFilter when filters exist, applyFeatureAlbums when asked, and showLoadingMasker(false) when
 * the request ends.
 */
package com.vallalia.travelplan.dest.control.dc;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import java.util.ArrayList;

/**
 * Receives what a PoiListRequest brings back.
 */
public interface PoiListRequestCallback {
    void showPoiResult(DtPoiListResult result);

    void applyFilter(DtPoiListResult.Filter filter);

    void applyFeatureAlbums(ArrayList<SaMapListAlbumInfo> albums);

    void showLoadingMasker(boolean isShow);
}
