package com.vallalia.travelplan.fragment;

import android.widget.TextView;

/**
 * The text of the city chooser of the DEST page.
 */
final class CityChooserText {

    private CityChooserText() {
    }

    static void set(TextView chooser, String cityName) {
        chooser.setText(cityName);
    }
}
