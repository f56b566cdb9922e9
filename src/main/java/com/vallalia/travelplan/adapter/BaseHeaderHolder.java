package com.vallalia.travelplan.adapter;

import android.view.View;

/**
 * Holder of a list's header row; binds like an item holder.
 */
public class BaseHeaderHolder<T> extends BaseItemHolder<T> {

    public BaseHeaderHolder(View itemView) {
        super(itemView);
    }
}
