package com.vallalia.travelplan.view;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

/**
 * Told which feature album of a FeatureAlbumHorizontalView was tapped.
 */
public interface AlbumItemClickListener {

    void onAlbumItemClick(SaMapListAlbumInfo album);
}
