package com.vallalia.travelplan.dest.control.module;

import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaLocation;

/**
 * The line of the country page that says where the user is: the located city, shown once the
 * country is known and the user has a location.
 */
public class DynamicLocationView {
    private final DtBaseActivity activity;
    private ViewGroup container;
    private TextView locationText;

    public DynamicLocationView(DtBaseActivity activity) {
        this.activity = activity;
    }

    public DynamicLocationView attachTo(ViewGroup container) {
        this.container = container;
        return this;
    }

    public DynamicLocationView build() {
        if (container != null) {
            locationText = new TextView(activity);
            container.addView(locationText);
            container.setVisibility(ViewGroup.GONE);
        }
        return this;
    }

    /**
     * Shows the user's city when the location is known; the district is the country shown.
     */
    public void load(int districtId, SaLocation location) {
        if (container == null || locationText == null) {
            return;
        }
        if (location != null && location.cityName != null && location.cityName.length() > 0) {
            locationText.setText(location.cityName);
            container.setVisibility(ViewGroup.VISIBLE);
        } else {
            container.setVisibility(ViewGroup.GONE);
        }
    }
}
