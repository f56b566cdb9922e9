/*
 * Builds the dot strip for the header image gallery; the gallery holds it as its imageTracker, and
 * trackerWithPoiImageList rebuilds one spot per image. The layout and last-spot behaviour come
 * through the CmTrackContainer hooks overridden here, and the spot-text hook does nothing.
 */
package com.vallalia.travelplan.poi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmTrackContainer;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.List;

public class PeImageGalleryTrackContainer extends CmTrackContainer {
    public PeImageGalleryTrackContainer(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int layoutResource() {
        return R.layout.pe_image_tracker;
    }

    @Override
    protected boolean isInvisibleLastChildAtEnd() {
        return true;
    }

    @Override
    protected void setTrackSpotText(TextView textView, ITPOwner data) {
    }

    /**
     * Clears old spots, then adds up to min(list size, size) spots; 8 images with size 5 give
     * indices 0 to 4. A null image is skipped, but the index still serves as the tag of later
     * spots. An inflate error skips only that spot. A null list leaves the strip empty, and the
     * method always returns true.
     */
    public boolean trackerWithPoiImageList(List<PoiImage> list, int size) {
        removeTrackSpotViews();

        int num = 0;
        if (list != null) {
            num = Math.min(list.size(), size);
        }

        for (int i = 0; i < num; ++i) {
            PoiImage image = list.get(i);
            if (image == null) {
                continue;
            }

            try {
                ViewGroup view = (ViewGroup) inflate(layoutResource());
                if (view != null) {
                    // On the last index, the spot's second child is hidden, because
                    // isInvisibleLastChildAtEnd returns true here.
                    if (i + 1 == num && isInvisibleLastChildAtEnd() && view.getChildCount() > 1) {
                        view.getChildAt(1).setVisibility(INVISIBLE);
                    }

                    view.setTag(i);
                    view.setOnClickListener(this);
                    // Only the spot at index 0 starts selected.
                    view.setSelected(i == 0);

                    addTrackSpotFillParentView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
