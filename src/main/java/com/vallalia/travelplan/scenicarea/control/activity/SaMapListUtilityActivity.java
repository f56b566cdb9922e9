/*
 * Utility version of the map-list screen. It supplies SaMapListFragmentActivity with its layout,
 * its item class, a pager adapter and a route container bound to that adapter. Unlike the album
 * screen, the adapter gets no city id or distance type. The container binding needs the adapter,
 * so setMapListPagerContainer has to run first. release cancels the container's tasks and clears
 * it.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.scenicarea.abs.SaMapListFragmentActivity;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListUtilityPagerAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.view.SaMapListUtilityContainer;

public class SaMapListUtilityActivity extends SaMapListFragmentActivity<SaMapListUtility, SaMapListUtilityPagerAdapter> {
    protected SaMapListUtilityContainer yMapListRouteContainer;

    @Override
    protected int getInflateLayoutResource() {
        return R.layout.sa_map_list_utility;
    }

    @Override
    public void release(){
        // Base cleanup runs first; clearing the reference afterwards makes setSelection do
        // nothing.
        super.release();
        TaskCanceller.cancel(this.yMapListRouteContainer);
        this.yMapListRouteContainer = null;
    }

    @Override
    protected Class<SaMapListUtility> getMapListResourceClazz() {
        return SaMapListUtility.class;
    }

    @Override
    protected void setMapListPagerContainer() {
        // Built from the context and fragment manager only, with no city or distance type.
        yMapListPagerAdapter = new SaMapListUtilityPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        yMapListPagerAdapter.setMapListDelegateResource(this.getMapListDelegateResource());
        yMapListPagerAdapter.setMapListPagerContainer(yMapListPagerContainer);
        yMapListPagerContainer.setAdapter(this.yMapListPagerAdapter);
        // The adapter also listens for page changes, so paging is reported straight to it.
        yMapListPagerContainer.setOnPageChangeListener(yMapListPagerAdapter);
    }

    @Override
    protected void setMapListRouteContainer() {
        yMapListRouteContainer = (SaMapListUtilityContainer) findViewById(R.id.yMapListRouteContainer);
        // Skipped when the layout has no container or the adapter has not been built yet.
        if (yMapListRouteContainer != null && yMapListPagerAdapter != null) {
            yMapListRouteContainer.setMapUtilityPagerAdapter(yMapListPagerAdapter);
            yMapListRouteContainer.tracker(new SaMapListUtility(this.yMapListPagerAdapter.getMapListDelegateResource()));
            // Visibility follows yTabVisibility as it stands when this runs.
            yMapListRouteContainer.setVisibility(yTabVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setSelection(){
        if(this.yMapListRouteContainer != null){
            // Posted so the selection runs on the container's UI queue after work already queued
            // there.
            this.yMapListRouteContainer.post(new UtilitySelectionRunnable(this));
        }
    }
}
