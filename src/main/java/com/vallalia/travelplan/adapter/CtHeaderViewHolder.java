package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header row of a CtAdapter list; subclasses fill it from what they were given.
 */
public class CtHeaderViewHolder extends RecyclerView.ViewHolder {

    public CtHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int position) {
    }
}
