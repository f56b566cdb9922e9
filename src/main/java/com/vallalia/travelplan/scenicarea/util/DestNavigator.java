package com.vallalia.travelplan.scenicarea.util;

import android.app.Activity;

import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * Opens the page of a picked destination: a country (type 3) opens its country page, any other
 * destination its plan list.
 */
public class DestNavigator {

    public static void openTarget(Activity activity, SAHotCityBean target, String apiFrom, boolean switchDest) {
        if (activity == null || target == null) {
            return;
        }
        if (target.getType() == 3) {
            DestCountryActivity.start(activity, false, target.getName(), target.getId(), switchDest, apiFrom, 1);
        } else {
            DestBookListActivity.startByDist(activity, target.getName(), target.getName(), target.getId(), target.isAbroad(), apiFrom, apiFrom);
        }
    }
}
