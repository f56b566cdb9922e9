package com.vallalia.travelplan.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.BaseItemHolder;

/**
 * Holder for a row of an unknown view type: an empty view that shows nothing.
 */
public class DefaultHolder extends BaseItemHolder {

    public DefaultHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
