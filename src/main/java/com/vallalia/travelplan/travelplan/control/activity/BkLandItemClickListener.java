/*
 * Shows a tapped cell of the landscape element list in a popup container. The container is created
 * on first use and kept on the activity, so later taps reuse it.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.travelplan.model.BkLandElementModel;
import com.vallalia.travelplan.travelplan.view.BkLandElementContainer;

/**
 * A cell of the landscape table was tapped: its element is shown in a popup.
 */
class BkLandItemClickListener implements AdapterView.OnItemClickListener {

    private final BkMainActivity activity;

    BkLandItemClickListener(BkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive before the list or its adapter exist are ignored.
        if (activity.bkLandElementListView == null || activity.bkLandElementListView.getAdapter() == null) {
            return;
        }
        Object item = activity.bkLandElementListView.getAdapter().getItem(position);
        // Items that are not a BkLandElementModel, null included, are ignored because instanceof
        // is false for them.
        if (!(item instanceof BkLandElementModel)) {
            return;
        }
        if (activity.bkLandElementContainer == null) {
            activity.bkLandElementContainer = new BkLandElementContainer(activity);
        }
        activity.bkLandElementContainer.from((BkLandElementModel) item);
        activity.bkLandElementContainer.show();
    }
}
