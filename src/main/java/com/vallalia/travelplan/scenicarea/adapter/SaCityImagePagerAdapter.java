package com.vallalia.travelplan.scenicarea.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.scenicarea.view.SaHeaderImageView;

import java.util.List;

/**
 * Header image pages that go round without end: page n shows header view n modulo their count.
 * There are at least four views, so the two pages beside the shown one never need the same view.
 */
public class SaCityImagePagerAdapter extends PagerAdapter {
    private final List<SaHeaderImageView> headerViews;

    public SaCityImagePagerAdapter(List<SaHeaderImageView> headerViews) {
        this.headerViews = headerViews;
    }

    @Override
    public int getCount() {
        return headerViews.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SaHeaderImageView view = headerViews.get(position % headerViews.size());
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
