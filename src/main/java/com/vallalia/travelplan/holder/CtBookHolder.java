package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A user's comment on a group tour, with its like and reply counts.
 */
public class CtBookHolder extends CtBodyViewHolder {

    public CtBookHolder(View itemView) {
        super(itemView);
    }
}
