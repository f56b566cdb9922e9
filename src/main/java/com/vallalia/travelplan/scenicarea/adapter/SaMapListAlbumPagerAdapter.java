/*
 * Supplies album pages to a pager: each page is a SaMapListAlbumDelegateVC made by instantiate. On
 * selection, that page receives the city id and dist type given to the constructor, then the
 * SaMapListAlbum for its position.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.vallalia.travelplan.scenicarea.abs.SaMapListPagerAdapter;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaMapListAlbumDelegateVC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;

public class SaMapListAlbumPagerAdapter extends SaMapListPagerAdapter<SaMapListAlbumDelegateVC, SaMapListAlbum> {

    private int cityId;

    private int distType;

    public SaMapListAlbumPagerAdapter(Context context, FragmentManager fragmentManager, int cityId, int distType) {
        super(context, fragmentManager);
        this.cityId = cityId;
        this.distType = distType;
    }

    @Override
    protected SaMapListAlbumDelegateVC instantiate() {
        // Created by class name through the static instantiate with null as the third argument;
        // the page gets its settings later in onPageSelected.
        return (SaMapListAlbumDelegateVC) SaMapListAlbumDelegateVC.instantiate(context, SaMapListAlbumDelegateVC.class.getName(), null);
    }

    @Override
    public void onPageSelected(int position) {
        SaMapListAlbumDelegateVC yMapListAlbumDelegateVC = (SaMapListAlbumDelegateVC) getItem(position);
        if (yMapListAlbumDelegateVC != null) {
            yMapListAlbumDelegateVC.setCityId(cityId);
            yMapListAlbumDelegateVC.setDistType(distType);
            // The setters run first so both values are in place when onPageSelected runs with this
            // position's data.
            yMapListAlbumDelegateVC.onPageSelected(get(position));
        }
    }


}
