/*
 * Album version of the map-list screen. It supplies SaMapListFragmentActivity with its layout, its
 * item class, a pager adapter built for the current city and distance type, and a route container
 * bound to that adapter. The container needs the adapter, so setMapListPagerContainer has to run
 * before setMapListRouteContainer. release cancels the container's tasks and drops it.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.scenicarea.abs.SaMapListFragmentActivity;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumPagerAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.view.SaMapListAlbumContainer;

public class SaMapListAlbumActivity extends SaMapListFragmentActivity<SaMapListAlbum, SaMapListAlbumPagerAdapter> {
    SaMapListAlbumContainer yMapListRouteContainer;

    @Override
    protected int getInflateLayoutResource() {
        return R.layout.sa_map_list_album;
    }

    @Override
    public void release() {
        // Base cleanup runs first; clearing the reference afterwards also makes setSelection a
        // no-op.
        super.release();
        TaskCanceller.cancel(this.yMapListRouteContainer);
        this.yMapListRouteContainer = null;
    }

    @Override
    protected Class<SaMapListAlbum> getMapListResourceClazz() {
        return SaMapListAlbum.class;
    }

    @Override
    protected void setMapListPagerContainer() {
        // The adapter is also the page change listener, so page changes go straight to it.
        yMapListPagerAdapter = new SaMapListAlbumPagerAdapter(getApplicationContext(), getSupportFragmentManager(),
                yCityId, distType);
        yMapListPagerAdapter.setMapListDelegateResource(getMapListDelegateResource());
        yMapListPagerAdapter.setMapListPagerContainer(yMapListPagerContainer);
        yMapListPagerContainer.setAdapter(this.yMapListPagerAdapter);
        yMapListPagerContainer.setOnPageChangeListener(yMapListPagerAdapter);
    }

    @Override
    protected void setMapListRouteContainer() {
        yMapListRouteContainer = (SaMapListAlbumContainer) findViewById(R.id.yMapListRouteContainer);
        // Skipped when the layout has no container or the adapter has not been built yet.
        if (yMapListRouteContainer != null && yMapListPagerAdapter != null) {
            yMapListRouteContainer.setMapListAlbumPagerAdapter(this.yMapListPagerAdapter);
            yMapListRouteContainer.tracker(new SaMapListAlbum(this.yMapListPagerAdapter.getMapListDelegateResource()));
            // Visibility follows yTabVisibility as it stands when this runs.
            yMapListRouteContainer.setVisibility(yTabVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setSelection() {
        if (this.yMapListRouteContainer != null){
            // Posted so the selection runs on the container's UI queue after work already queued
            // there.
            this.yMapListRouteContainer.post(new AlbumSelectionRunnable(this));
        }
    }
}
