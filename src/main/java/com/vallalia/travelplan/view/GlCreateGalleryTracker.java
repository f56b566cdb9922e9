/*
 * Builds the row of position markers for the ad gallery on top of CmTrackContainer. tracker()
 * clears the existing spots and inflates one item for each non-null ad. Each item is tagged with
 * its index in the list, the first one is marked selected, and the item is added through the base
 * class's fill-parent add.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmTrackContainer;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.List;

public class GlCreateGalleryTracker extends CmTrackContainer {

    public GlCreateGalleryTracker(Context context, AttributeSet attrs) {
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
    protected void setTrackSpotText(TextView textView, ITPOwner view) {
        // do nothing
    }

    public void tracker(List<SAAdBean> ads) {
        removeTrackSpotViews();

        int adsCount = ads == null ? 0 : ads.size();
        for (int i = 0; i < adsCount; i++) {
            SAAdBean ad = ads.get(i);
            // A null ad is skipped, but i still advances, so the tags keep positions from the ads
            // list; for example, [A, null, C] gives spots tagged 0 and 2.
            if (ad == null) {
                continue;
            }

            ViewGroup trackItemView = (ViewGroup) inflate(layoutResource());
            if (trackItemView == null) {
                continue;
            }

            // The tag is the ad's index in the list. Clicks on the spot go to this container
            // itself as the listener.
            trackItemView.setTag(i);
            trackItemView.setOnClickListener(this);
            trackItemView.setSelected(i == 0);

            addTrackSpotFillParentView(trackItemView);
        }
    }
}
