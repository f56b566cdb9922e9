package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A comment on one of my notes.
 */
public class CtNoteMeHolder extends CtBodyViewHolder {

    public CtNoteMeHolder(View itemView) {
        super(itemView);
    }
}
