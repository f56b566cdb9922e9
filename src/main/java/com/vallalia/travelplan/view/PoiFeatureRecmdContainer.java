/*
 * Shows a PoiFeature's POIs as a column of item views and forwards each item click to a listener
 * along with the POI stored in the clicked view's tag.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.travelplan.callback.RecmdPoiClickListener;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.poi.model.APoi;

public class PoiFeatureRecmdContainer extends LinearLayout implements View.OnClickListener {

    protected RecmdPoiClickListener listener;

    public PoiFeatureRecmdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is stored only when the feature has entries. Existing children are not removed,
     * so each call appends more rows. It returns true whenever the feature has entries, even if
     * every one is null.
     */
    public final boolean bindFeatures(PoiFeature feature, RecmdPoiClickListener listener) {
        int count = feature.size();
        if (count > 0) {
            this.listener = listener;
            for (int i = 0; i < count; i++) {
                APoi poi = feature.get(i);
                if (poi != null) {
                    PoiRecmdItemView itemView = new PoiRecmdItemView(getContext());
                    itemView.setOnClickListener(this);
                    itemView.bindPoi(poi);
                    // Each row fills the container's width and wraps its content height.
                    addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        return count > 0;
    }

    @Override
    public void onClick(View view) {
        // The cast expects an APoi tag on the clicked view, and the click is ignored when no
        // listener is set.
        APoi poi = (APoi) view.getTag();
        if (listener != null)
            listener.onRecmdPoiClick(poi);
    }
}
