package com.vallalia.travelplan.fragment;

import android.app.Activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;

/**
 * Error side of the POI detail page's Rx requests: a failed request shows the network error toast
 * while the page is still shown.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(Activity activity, Throwable throwable) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtil.show(activity, R.string.network_err);
        }
    }
}
