package com.vallalia.travelplan.holder;

import android.view.View;

/**
 * Header of the POI detail page for a shopping place (type 3).
 */
public class PoiShoppingHeaderHolder extends PoiHeaderHolder {

    public PoiShoppingHeaderHolder(View itemView) {
        super(itemView);
    }
}
