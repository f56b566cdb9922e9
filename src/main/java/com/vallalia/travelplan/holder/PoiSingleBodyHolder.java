package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A POI review, shown at the top of its single page with its score.
 */
public class PoiSingleBodyHolder extends CtBodyViewHolder {

    public PoiSingleBodyHolder(View itemView) {
        super(itemView);
    }
}
