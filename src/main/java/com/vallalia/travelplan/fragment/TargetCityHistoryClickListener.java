package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * Click on a history city of the DEST header (the city is the clicked view's tag): it becomes the
 * current city and is loaded.
 */
public class TargetCityHistoryClickListener implements View.OnClickListener {
    private final DestMainFragment fragment;

    public TargetCityHistoryClickListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof SAHotCityBean)) {
            return;
        }
        SAHotCityBean city = (SAHotCityBean) v.getTag();
        DestCityHelper.saveCity(TravelApplication.getAppContext(), city.getName(), city.getId());
        if (fragment.targetPanelShown) {
            fragment.hideTargetCityPanel();
        }
        fragment.cityController.loadCity();
    }
}
