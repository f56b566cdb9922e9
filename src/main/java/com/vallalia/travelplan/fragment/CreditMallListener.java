package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * "Credit mall" of the check-in login dialog: opens the mall page (the same page as the mall entry
 * of the user tab).
 */
public class CreditMallListener implements DialogInterface.OnClickListener {
    static final String MALL_URL = "http://review.mall.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue";
    private final DestMainFragment fragment;

    public CreditMallListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
        SaWebActivity.from(fragment.getActivity(), MALL_URL, false, true);
    }
}
