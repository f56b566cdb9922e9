/*
 * Album detail screen that reads the album's id, name, types and city id from the launch extras
 * and exposes them through final getters. AlbumDetailDelegate is constructed last with this
 * activity, so every field is already set if the delegate reads them through the getters.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.scenicarea.delegate.vc.AlbumDetailDelegate;

/**
 * 图集详情页
 */
public class SAAlbumDetailActivity extends DtBaseActivity {

    private AlbumDetailDelegate albumDelegate;
    private int extraId;
    private String extraName;
    private int extraType;
    private int dataType;
    private int cityId;
    private int distType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sa_albumdetail);

        Bundle extras = getIntent().getExtras();
        // Each value is read only when its key exists, so a missing key leaves the int fields at 0
        // and the name at null, not -1. The -1 default given to getInt applies only when a key
        // holds a non-int value.
        if (extras != null && extras.containsKey("EXTRA_ID")) {
            extraId = extras.getInt("EXTRA_ID");
        }
        if (extras != null && extras.containsKey("EXTRA_NAME")) {
            extraName = extras.getString("EXTRA_NAME");
        }
        if (extras != null) {
            if (extras.containsKey("EXTRA_TYPE")) {
                extraType = extras.getInt("EXTRA_TYPE", -1);
            }
            if (extras.containsKey("EXTRA_DATATYPE")) {
                dataType = extras.getInt("EXTRA_DATATYPE", -1);
            }
            if (extras.containsKey("EXTRA_CITY_ID")) {
                cityId = extras.getInt("EXTRA_CITY_ID", -1);
            }
            if (extras.containsKey("EXTRA_DISTTYPE")) {
                distType = extras.getInt("EXTRA_DISTTYPE", -1);
            }
        }
        // Created after all the extras are read and the layout is set, so the delegate sees the
        // final field values.
        albumDelegate = new AlbumDetailDelegate(SAAlbumDetailActivity.this);
    }

    /**
     * Read-only accessors; no setters exist, so the values stay fixed after onCreate.
     */
    public final int getExtraId() { return extraId;}

    public final String getExtraName() {return extraName;}

    public final int getExtraType() {return extraType;}

    public final int getDataType(){
        return dataType;
    }
    public final int getCityId(){
        return cityId;
    }
    public final int getDistType(){
        return distType;
    }
}
