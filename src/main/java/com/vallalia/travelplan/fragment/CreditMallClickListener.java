/*
 * Dismisses the check-in dialog of the older DEST page, enables its check-in button again and
 * opens the credit mall web page, using the same address constant as CreditMallListener.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * "Credit mall" of the check-in login dialog of the older DEST page.
 */
public class CreditMallClickListener implements DialogInterface.OnClickListener {
    private final DtMainFragment fragment;

    public CreditMallClickListener(DtMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
        SaWebActivity.from(fragment.getActivity(), CreditMallListener.MALL_URL, false, true);
    }
}
