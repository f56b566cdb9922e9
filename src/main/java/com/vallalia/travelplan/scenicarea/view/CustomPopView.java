/*
 * A map bubble that shows a POI title and remembers the type and index it was given, reporting
 * that pair to a MapPoiClickListener when tapped.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * 地图上的气泡view
 * 
 */
public class CustomPopView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView arrowView;
    /**
     * Both stay 0 until setData is called, and they are what a tap reports.
     */
    private int type;
    private int index;
    private MapPoiClickListener poiClickListener;
    
    public CustomPopView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_poi_popview, this);
        titleView = (TextView) findViewById(R.id.title);
        arrowView = (TextView) findViewById(R.id.arrow);
        // Both the arrow and the bubble itself route to onClick, so either tap reports the same
        // type and index.
        arrowView.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setData(String title, int type, int index) {
        this.type = type;
        this.index = index;
        titleView.setText(title);
    }
    
    public void setPOIOnClickListener(MapPoiClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    @Override
    public void onClick(View v) {
        if (poiClickListener != null) {
            poiClickListener.poiOnClick(type, index);
        }
        // The bubble hides itself after every tap, even when no listener is set.
        setVisibility(View.GONE);
    }

}
