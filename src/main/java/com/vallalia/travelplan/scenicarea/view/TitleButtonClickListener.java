/*
 * Shows all places of an album part on the map, as the part's title button is tapped. The places
 * of the SAAlbumSubLineView's album bean are gathered into a single SaMapSightPoi carrying the
 * part's title. It is stored in the MapRouteHolder singleton, and then SaAMapPathActivity opens.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Map button in the title of an album part: shows the part's places on the map.
 */
final class TitleButtonClickListener implements View.OnClickListener {
    private final SAAlbumSubLineView view;

    TitleButtonClickListener(SAAlbumSubLineView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // No album or no place list: the tap is ignored and no map opens.
        if (view.albumBean == null || view.albumBean.getList() == null) {
            return;
        }
        SaMapSightPoi part = new SaMapSightPoi();
        part.create();
        for (SaMapSightPoi poi : view.albumBean.getList()) {
            part.add(poi);
        }
        part.title = view.albumBean.getTitle();
        // The holder expects a list of route entries; this part is its only entry.
        List<SaMapSightPoi> parts = new ArrayList<SaMapSightPoi>();
        parts.add(part);
        // The start call carries no places, so the holder must be filled before the map screen is
        // started.
        MapRouteHolder.getInstance().setPathPois(parts);
        SaAMapPathActivity.start(view.getContext(), 1, 1);
    }
}
