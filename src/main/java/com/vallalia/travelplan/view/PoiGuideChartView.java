/*
 * Shows the guide images for a POI. A null or empty list hides the whole view. A single image goes
 * into a static image view that opens on click with the full list. Two or more go into a pager
 * whose adapter receives this view and then the list.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageLoader;

import java.util.List;

/**
 * 景点详情页示意图
 */
public class PoiGuideChartView extends LinearLayout {
    Context context;
    protected ViewPager viewPager;
    protected SimpleDraweeView guideImage;

    public PoiGuideChartView(Context context) {
        this(context, null);
    }

    public PoiGuideChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.atom_gl_poi_guide_chart, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.guideViewPager);
        guideImage = (SimpleDraweeView) view.findViewById(R.id.guideImage);
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    public final void bindImages(final List<PoiImage> images) {
        if (images == null || images.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Both children are hidden before the branch is chosen, so rebinding from several
            // images to one, or the reverse, leaves only one visible.
            guideImage.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            if (images.size() == 1) {
                guideImage.setVisibility(View.VISIBLE);
                ImageLoader.load(images.get(0).url, guideImage);

                guideImage.setOnClickListener(new PoiGuideImageClickListener(this, images));
            } else {
                viewPager.setVisibility(View.VISIBLE);
                PoiGuidePagerAdapter adapter = new PoiGuidePagerAdapter(this);
                // Each bind makes a new adapter, and setAdapter runs before setImages fills it.
                viewPager.setAdapter(adapter);
                adapter.setImages(images);
            }

        }
    }
}
