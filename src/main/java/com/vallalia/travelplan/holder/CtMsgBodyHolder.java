package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A comment row of the message centre: who commented, what, and on which note or plan.
 */
public class CtMsgBodyHolder extends CtBodyViewHolder {

    public CtMsgBodyHolder(View itemView) {
        super(itemView);
    }
}
