/*
 * Top bar of a nearby-places list that inflates three SAPOISortButton filters (distance, type and
 * sort), a map icon and a caption into itself. The owner reaches the buttons through the getters
 * to wire them up. The map icon's click handling is set up here, with this view passed to
 * MapImageClickListener.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class SaNearFirstLine extends LinearLayout {

    private SAPOISortButton distanceButton;
    private SAPOISortButton typeButton;
    private SAPOISortButton sortButton;
    private ImageView mapImageView;

    private TextView nearTextView;

    /**
     * Package-visible and set through setPoiOnClickListener; it stays null until then.
     */
    PoiOnClickListener poiOnClickListener;

    public SaNearFirstLine(Context context) {
        super(context);
        initView(context);
    }

    public SaNearFirstLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setPoiOnClickListener(PoiOnClickListener poiOnClickListener) {
        this.poiOnClickListener = poiOnClickListener;
    }

    /**
     * Both constructors call this, so every field below is set once the view is built.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sa_near_first_line, this);
        this.distanceButton = (SAPOISortButton) findViewById(R.id.sa_poi_filter_distance);
        this.typeButton = (SAPOISortButton) findViewById(R.id.sa_poi_filter_type);
        this.sortButton = (SAPOISortButton) findViewById(R.id.sa_poi_filter_sort);
        this.mapImageView = (ImageView) findViewById(R.id.poiMapImageView);
        this.nearTextView = (TextView) findViewById(R.id.near_text);

        mapImageView.setOnClickListener(new MapImageClickListener(this));
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setNearText(int id) {
        nearTextView.setText(id);
    }

    public final SAPOISortButton getDistanceButton() {
        return distanceButton;
    }

    public final SAPOISortButton getTypeButton() {
        return typeButton;
    }

    public final SAPOISortButton getSortButton() {
        return sortButton;
    }

    public final ImageView getMapImageView() {
        return mapImageView;
    }
}
