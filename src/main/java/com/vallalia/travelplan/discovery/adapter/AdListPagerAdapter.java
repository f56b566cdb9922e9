/*
 * Serves the same DCAdView instances as pages instead of building new ones. Each pager position
 * maps onto the list by modulo, and a view is detached from any old parent before it is added.
 * Returning POSITION_NONE makes the pager drop and rebuild every page on each
 * notifyDataSetChanged, so a rebuilt ad list shows at once.
 */
package com.vallalia.travelplan.discovery.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.discovery.view.DCAdView;

import java.util.List;

/**
 * Carousel pages of the older discover screen: one DCAdView per ad, from the list the screen
 * rebuilds before it notifies.
 */
public class AdListPagerAdapter extends PagerAdapter {
    private final List<DCAdView> adViewList;

    public AdListPagerAdapter(List<DCAdView> adViewList) {
        this.adViewList = adViewList;
    }

    @Override
    public int getCount() {
        return adViewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Modulo maps a position onto the list: with three ads, position 4 shows the view at index
        // 1.
        DCAdView view = adViewList.get(position % adViewList.size());
        // An Android view can have only one parent, and addView throws if it still has one, so it
        // is removed from wherever the pager left it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
