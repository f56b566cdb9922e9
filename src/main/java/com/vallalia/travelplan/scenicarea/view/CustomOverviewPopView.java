/*
 * A bubble for a scenic-area guide point that shows its name and the first of its tags; once an
 * OverviewClickListener is set, a tap hands it the whole point.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;

/**
 * 景区导览的气泡view
 * 
 */
public class CustomOverviewPopView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView snippetView;
    private SaMapSightAreaPoi sightArea;
    private OverviewClickListener clickListener;
    
    public CustomOverviewPopView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_overview_popview, this);
        titleView = (TextView) findViewById(R.id.title);
        snippetView = (TextView) findViewById(R.id.snippet);
    }

    public void setData(SaMapSightAreaPoi sightArea) {
        this.sightArea = sightArea;
        titleView.setText(sightArea.getSightName());
        // Only the text before the first 、 is shown: a tag of A、B shows A, and a tag without the
        // separator is shown whole. The tag must not be null.
        snippetView.setText(sightArea.getTag().split("、")[0]);
    }
    
    public void setOnClickListener(OverviewClickListener clickListener) {
        this.clickListener = clickListener;
        // Passing this selects the platform View.OnClickListener overload, not this method.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null) {
            clickListener.overviewOnClick(sightArea);
        }
    }

}
