package com.vallalia.travelplan.dest.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Row 13 of a POI list: one POI. The last row gets the bottom placeholder (mapZoom pixels) so a
 * short list leaves the map visible; markEnabled shows the map-favourite mark.
 */
public class PoiItemHolder extends BaseItemHolder {
    protected final DtPoiItemView itemView;
    protected final boolean markEnabled;

    public PoiItemHolder(DtPoiItemView itemView, boolean markEnabled) {
        super(itemView);
        this.itemView = itemView;
        this.markEnabled = markEnabled;
        // a row as wide as the list
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(Activity activity, SaMapSightPoi poi, SaMapSightPoi next, int mapZoom) {
        boolean lastRow = next == null;
        itemView.setBottomPlaceholderHeight(lastRow ? mapZoom : 0);
        itemView.setData(activity, poi, lastRow, markEnabled);
    }
}
