package com.vallalia.travelplan.adapter;

import android.view.View;

/**
 * Holder of one body row of a list; binds like BaseViewHolder.
 */
public class BaseItemHolder<T> extends BaseViewHolder<T> {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
