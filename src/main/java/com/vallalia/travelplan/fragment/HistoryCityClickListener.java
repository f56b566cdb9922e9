package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * Click on a history city of the header (the city is the clicked view's tag): it becomes the target.
 */
public class HistoryCityClickListener implements View.OnClickListener {
    private final DtMainFragment fragment;

    public HistoryCityClickListener(DtMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof SAHotCityBean)) {
            return;
        }
        SAHotCityBean city = (SAHotCityBean) v.getTag();
        DestCityHelper.saveTarget(TravelApplication.getAppContext(), city.getName(), city.getId());
        fragment.onTargetSelected(city);
    }
}
