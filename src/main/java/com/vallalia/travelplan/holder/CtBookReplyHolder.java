package com.vallalia.travelplan.holder;

import android.view.View;

/**
 * A reply under a group tour comment.
 */
public class CtBookReplyHolder extends CtReplyHolder {

    public CtBookReplyHolder(View itemView) {
        super(itemView);
    }
}
