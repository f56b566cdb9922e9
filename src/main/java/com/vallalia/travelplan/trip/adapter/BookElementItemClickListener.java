package com.vallalia.travelplan.trip.adapter;

import android.view.View;

/**
 * Told when a part of a trip element row was tapped; the view tells which.
 */
public interface BookElementItemClickListener {

    void onItemClick(View view);
}
