package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * The route could not be sent; the page stays for another try.
 */
class AvenueErrorHandler implements Action1<Throwable> {

    private final NtAvenueActivity activity;

    AvenueErrorHandler(NtAvenueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.pShowStateMasker(1);
        activity.showToast(activity.getString(R.string.atom_gl_ntNoNetwork));
    }
}
