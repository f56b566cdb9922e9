package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A message-centre comment, shown at the top of its single page.
 */
public class CtMsgHolder extends CtBodyViewHolder {

    public CtMsgHolder(View itemView) {
        super(itemView);
    }
}
