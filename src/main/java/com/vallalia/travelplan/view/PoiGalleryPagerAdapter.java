/*
 * Feeds the POI header gallery's ViewPager with one center-cropped ImageView per entry of
 * gallery.images, each loaded from its entry's url through CmImageDelegate; every page uses the
 * gallery itself as click listener, so taps are handled there.
 */
package com.vallalia.travelplan.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;

/**
 * The POI header gallery's pages: one image of the gallery's list each; a tap goes to the gallery.
 */
final class PoiGalleryPagerAdapter extends PagerAdapter {
    private final PoiGalleryContainer gallery;

    PoiGalleryPagerAdapter(PoiGalleryContainer gallery) {
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the ViewPager builds none.
        return gallery.images == null ? 0 : gallery.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys: instantiateItem returns the view it added, and destroyItem
        // later removes that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(gallery);
        CmImageDelegate.from(container.getContext(), view, gallery.images.get(position).url, R.drawable.atom_gl_camel_rect, null);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
