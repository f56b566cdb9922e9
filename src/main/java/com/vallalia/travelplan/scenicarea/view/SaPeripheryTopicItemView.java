/*
 * A list row for a POI in a topic list, showing an image, a name and, for sights only, a detail
 * line. setData binds the POI and remembers the ListView that holds the row. Through
 * NetworkDelegateInterface the row can also receive a finished image load. onLoadFinish caches the
 * bitmap under its URL. If that URL is still the current POI's image, it finds the image view in
 * the list by the POI-id tag and sets the bitmap there.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ImageCache;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.scenicarea.control.activity.SaPoiBaseActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaPeripheryTopicItemView extends FrameLayout implements NetworkDelegateInterface {

    private SaPoiBaseActivity activity;
    private SaMapPoi poi;

    private AutoLoadImageView poiImage;
    private TextView titleText;
    private TextView detailText;

    /**
     * Kept so onLoadFinish can search the list's rows by tag. When it is null that search is
     * skipped, but the bitmap is still cached.
     */
    private ListView listView;

    public SaPeripheryTopicItemView(SaPoiBaseActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_periphery_topic_item, this);

        poiImage = (AutoLoadImageView) findViewById(R.id.imgAvatar);
        titleText = (TextView) findViewById(R.id.txtTitle);
        detailText = (TextView) findViewById(R.id.txtDetail);
    }

    public void setData(SaMapPoi poi, ListView listView) {
        this.poi = poi;
        this.listView = listView;
        if (poi instanceof SaMapSightPoi) {
            SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
            // onLoadFinish later searches for this id tag. No placeholder is set before loadImage
            // here.
            poiImage.setTag(sightPoi.getId());
            poiImage.loadImage(sightPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
            titleText.setText(sightPoi.getName());
            detailText.setText(sightPoi.getDetail());
            detailText.setVisibility(VISIBLE);
        } else if (poi instanceof SaMapCityPoi) {
            SaMapCityPoi cityPoi = (SaMapCityPoi) poi;
            poiImage.setTag(cityPoi.getId());
            poiImage.loadImage(cityPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
            titleText.setText(cityPoi.getName());
            detailText.setVisibility(GONE);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // A null task is ignored, and so is a task that has no bitmap.
        if (task == null) {
            return;
        }
        Bitmap b = task.getBitmap();
        if (b != null) {
            // Caching happens before the URL check, so a bitmap is stored even when this row no
            // longer shows that POI.
            ImageCache.getInstance().put(task.getUrl(), b);
            if (listView != null) {
                ImageView iv = null;
                // The URL comparison discards a slow response from an earlier binding. If the row
                // has been rebound to another POI since the load began, neither branch matches and
                // no view changes. Searching the ListView by tag finds whichever image view
                // currently carries this POI's id.
                if (poi instanceof SaMapSightPoi && task.getUrl().equals(((SaMapSightPoi) poi).getImageUrl())) {
                    iv = ((ImageView) listView.findViewWithTag(((SaMapSightPoi) poi).getId()));
                } else if (poi instanceof SaMapCityPoi && task.getUrl().equals(((SaMapCityPoi) poi).getImageUrl())) {
                    iv = ((ImageView) listView.findViewWithTag(((SaMapCityPoi) poi).getId()));
                }
                if (iv != null) {
                    iv.setImageBitmap(b);
                }
            }
        }

    }

    /**
     * Failed and cancelled loads are ignored, and the image keeps whatever loadImage put there.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    public final SaMapPoi getPoi() {
        return this.poi;
    }

}
