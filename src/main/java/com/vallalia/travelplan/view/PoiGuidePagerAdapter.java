/*
 * Shows the guide charts in a ViewPager, one SimpleDraweeView per image, from a private copy of
 * the list given to setImages. Each page's tag holds its position, and a tap opens
 * GalleryImageActivity over the whole list at that index.
 */
package com.vallalia.travelplan.view;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide charts side by side; a tap opens them full screen at the tapped one.
 */
final class PoiGuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final PoiGuideChartView chartView;
    private final List<PoiImage> images = new ArrayList<PoiImage>();

    PoiGuidePagerAdapter(PoiGuideChartView chartView) {
        this.chartView = chartView;
    }

    /**
     * Clearing before copying keeps old charts from lingering; a null list leaves the pager empty,
     * and notifyDataSetChanged tells the ViewPager that the count changed.
     */
    void setImages(List<PoiImage> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        String url = images.get(position).url;
        // A chart without a url gets a blank page, but tapping it still opens the gallery.
        if (url != null) {
            view.setImageURI(Uri.parse(url));
        }
        view.setTag(position);
        view.setOnClickListener(this);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the page's position in instantiateItem, so a tap on the third page
        // opens the gallery at index 2.
        GalleryImageActivity.make(chartView.getContext(), (Integer) v.getTag(), images, null, 0);
    }
}
