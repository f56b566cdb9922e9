/*
 * Builds a row of track spots for a gallery, one spot per image up to a limit, each inflated from
 * atom_gl_poi_image_tracker. Each spot is tagged with its index, clicks go to the base container's
 * listener, and only the first spot starts selected. setTrackSpotText is empty, so spots carry no
 * text.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmTrackContainer;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.List;

public class PoiGalleryTracker extends CmTrackContainer {

    public PoiGalleryTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutResource() {
        return R.layout.atom_gl_poi_image_tracker;
    }

    @Override
    protected boolean isInvisibleLastChildAtEnd() {
        return true;
    }

    @Override
    protected void setTrackSpotText(TextView trackSpot, ITPOwner data) {

    }

    public boolean trackerWithPoiImageList(List<PoiImage> images, int limit) {
        removeTrackSpotViews();

        // A null list gives zero spots; with 8 images and a limit of 5, count is 5.
        int count = (images == null ? 0 : Math.min(images.size(), limit));
        for (int i = 0; i < count; i++) {
            PoiImage image = images.get(i);
            // A null image is skipped but still uses its index, so tags keep matching list
            // positions.
            if (image == null) {
                continue;
            }
            try {
                ViewGroup child = (ViewGroup) inflate(layoutResource());
                if (child == null) {
                    continue;
                }
                // On the last spot (i = 4 when count is 5), the second child is made INVISIBLE; it
                // keeps its space but is not drawn. This happens only if the inflated group has
                // more than one child.
                if (i + 1 == count && isInvisibleLastChildAtEnd() && child.getChildCount() > 1) {
                    child.getChildAt(1).setVisibility(View.INVISIBLE);
                }
                child.setTag(i);
                child.setOnClickListener(this);
                child.setSelected(i == 0);
                addTrackSpotFillParentView(child);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

            }
        }
        return true;
    }

}
