package com.vallalia.travelplan.listener;

import android.view.View;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Taps of the smart note screen: a POI row of the list, and an entry of the catalog fragment
 * (true when the list scrolled to it).
 */
public interface NtSmartClickListener {

    void nOnSmartPoiClick(View view, int position);

    boolean nOnContentItemClick(View view, int position, APoi poi);
}
