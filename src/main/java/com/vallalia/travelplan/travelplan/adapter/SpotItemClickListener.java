package com.vallalia.travelplan.travelplan.adapter;

import android.view.View;

/**
 * A spot row of the add-spot lists was tapped: on its description (to see the place) or on its
 * add button; who is the id of the list the row is in.
 */
public interface SpotItemClickListener {

    void onDescriptionClick(View v, TrEnAddSpotAdapter.TrEnSpotItem item, int who);

    void onAddSpotClick(View v, TrEnAddSpotAdapter.TrEnSpotItem item, int who);
}
