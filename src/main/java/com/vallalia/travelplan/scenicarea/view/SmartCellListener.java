package com.vallalia.travelplan.scenicarea.view;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.helper.SmartBkController;

/**
 * The smart plans of a city page arrived: the block with its title shows only when there are
 * plans.
 */
final class SmartCellListener implements SmartBkController.Callback {
    private final SADestinationCityView view;

    SmartCellListener(SADestinationCityView view) {
        this.view = view;
    }

    @Override
    public void onSmartLoaded(int count) {
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        View root = view.findViewById(R.id.smartBkRoot);
        if (root != null) {
            root.setVisibility(visibility);
        }
        View title = view.findViewById(R.id.smartTitle);
        if (title != null) {
            title.setVisibility(visibility);
        }
    }
}
