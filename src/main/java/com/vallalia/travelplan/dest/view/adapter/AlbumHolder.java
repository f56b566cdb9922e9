/*
 * Binds a POI's featureAlbums into the horizontal album view and hides the view when the POI is
 * null or has no albums.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.view.View;

import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.view.FeatureAlbumHorizontalView;

/**
 * Row 11 of a POI list: the feature albums carried by the list's first row.
 */
public class AlbumHolder extends BaseItemHolder {
    protected final FeatureAlbumHorizontalView albumView;

    public AlbumHolder(FeatureAlbumHorizontalView albumView) {
        super(albumView);
        this.albumView = albumView;
    }

    public void bind(SaMapSightPoi poi) {
        if (poi != null && !ArrayUtility.isEmpty(poi.featureAlbums)) {
            albumView.setAlbums(poi.featureAlbums);
            albumView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row takes up no space while it is empty.
            albumView.setVisibility(View.GONE);
        }
    }
}
