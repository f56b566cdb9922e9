package com.vallalia.travelplan.view;

import android.view.View;

/**
 * A tap on a facet tag of the filter drawer toggles its selection; the values are written on OK.
 */
class FacetClickListener implements View.OnClickListener {

    private final DtMainFilterAllDrawer drawer;

    FacetClickListener(DtMainFilterAllDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
}
