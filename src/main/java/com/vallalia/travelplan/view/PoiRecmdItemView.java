/*
 * Lays out two TextViews, the title above the intro, in a vertical LinearLayout padded on each
 * side; bindPoi fills them from an APoi.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * A recommended place of a feature album: its name and its text; the view's tag is the place.
 */
final class PoiRecmdItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView introView;

    PoiRecmdItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 10dp is converted to pixels by screen density: at density 2 that is 20px, truncated to
        // an int.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        introView = new TextView(context);
        addView(titleView);
        addView(introView);
    }

    /**
     * The poi must be non-null, and its title is resolved with this view's resources.
     */
    void bindPoi(APoi poi) {
        setTag(poi);
        titleView.setText(poi.title(getResources()));
        introView.setText(poi.intro());
    }
}
