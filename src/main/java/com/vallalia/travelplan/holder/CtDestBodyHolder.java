package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A comment row of a destination's comment list.
 */
public class CtDestBodyHolder extends CtBodyViewHolder {

    public CtDestBodyHolder(View itemView) {
        super(itemView);
    }
}
