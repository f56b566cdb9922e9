/*
 * Reads the integer extra EXTRA_ELEMENT_ID from the launching intent into dbId once the base
 * activity has run its own onCreate.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.travelplan.control.activity.TPBaseActivity;

public class TrBaseActivity extends TPBaseActivity {

    protected int dbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbId = getIntentIntValue("EXTRA_ELEMENT_ID");
    }
}
