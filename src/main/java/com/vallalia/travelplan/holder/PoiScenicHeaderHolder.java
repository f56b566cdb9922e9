package com.vallalia.travelplan.holder;

import android.view.View;

/**
 * Header of the POI detail page for a scenic spot (type 4): its ticket prices and the ticket review statistic come from the batch request into the reserve block.
 */
public class PoiScenicHeaderHolder extends PoiHeaderHolder {

    public PoiScenicHeaderHolder(View itemView) {
        super(itemView);
    }
}
