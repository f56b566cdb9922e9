/*
 * A map bubble that shows a city's name. Once a CityClickListener is set, a tap passes the city's
 * id and the shown title to it.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;

/**
 * 地图上的气泡view
 * 
 */
public class CustomCityPopView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private SaMapCityPoi city;
    private CityClickListener clickListener;
    
    public CustomCityPopView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_gmap_city, this);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setData(SaMapCityPoi city) {
        this.city = city;
        titleView.setText(city.getName());
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setOnClickListener(CityClickListener clickListener) {
        // Passing this as a View.OnClickListener picks the platform overload rather than this
        // method, which makes the whole bubble tappable.
        this.clickListener = clickListener;
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // setData must run before a tap, since the id comes from the stored city. The name
            // comes from the title text, trimmed, so a later setTitle changes what is sent.
            clickListener.cityOnClick(city.getId(), titleView.getText().toString().trim());
        }
    }

}
