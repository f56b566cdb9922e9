package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.myinfo.model.UserInfo;

/**
 * OK of the "only Qunar users can check in" dialog of the older DEST page.
 */
public class CheckinConfirmListener implements DialogInterface.OnClickListener {
    private final DtMainFragment fragment;
    private final UserInfo userInfo;

    public CheckinConfirmListener(DtMainFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
    }
}
