package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A comment on a destination, shown at the top of its single page.
 */
public class CtDestHolder extends CtBodyViewHolder {

    public CtDestHolder(View itemView) {
        super(itemView);
    }
}
