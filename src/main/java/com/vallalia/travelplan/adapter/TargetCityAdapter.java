package com.vallalia.travelplan.adapter;

import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.view.adapter.TargetCitySelectListener;
import com.vallalia.travelplan.view.OnTargetCityClickListener;

import java.util.List;

/**
 * The target city list under the name the POI city picker and the target city panel use; the rows
 * are dest.view.adapter.TargetCityAdapter's. The panel listens with an OnTargetCityClickListener:
 * a listed or earlier-picked city goes to onListTargetClick, a hot city to onHotTargetClick, a city
 * around to onAroundTargetClick.
 */
public class TargetCityAdapter extends com.vallalia.travelplan.dest.view.adapter.TargetCityAdapter {

    public TargetCityAdapter(List<TargetCity> targets) {
        super(targets);
    }

    public void setCityClickListener(final OnTargetCityClickListener clickListener) {
        setOnTargetCitySelectListener(new TargetCitySelectListener() {
            @Override
            public void onCitySelected(TargetCity city, boolean abroad) {
                clickListener.onListTargetClick(city);
            }

            @Override
            public void onHistoryCitySelected(TargetCity city, boolean abroad) {
                clickListener.onListTargetClick(city);
            }

            @Override
            public void onHotCitySelected(TargetCity city, boolean abroad) {
                clickListener.onHotTargetClick(city);
            }

            @Override
            public void onAroundCitySelected(TargetCity city, boolean abroad) {
                clickListener.onAroundTargetClick(city);
            }
        });
    }
}
