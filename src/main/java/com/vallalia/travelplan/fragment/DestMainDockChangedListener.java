package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;

/**
 * The list's filter bar scrolled under the title bar (docked) or back: the DEST page's dock filter
 * bar shows while it is docked.
 */
public class DestMainDockChangedListener implements FilterPoiAdapter.DockListener {
    private final DestMainFragment fragment;

    public DestMainDockChangedListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDockChanged(boolean docked) {
        fragment.dockFilterBar.setVisibility(docked ? View.VISIBLE : View.GONE);
    }
}
