/*
 * Receives the user's check-in status for the older DEST page and sets the check-in button's icon
 * and label to the done or not-yet state. On every outcome, including an error, the button is
 * enabled again.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.UserCheckinStatusResult;

import rx.Subscriber;

/**
 * Answer of user/checkInStatus on the older DEST page: the check-in button shows whether the user
 * already checked in today.
 */
public class CheckinStatusSubscriber extends Subscriber<UserCheckinStatusResult> {
    private final DtMainFragment fragment;

    public CheckinStatusSubscriber(DtMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.checkinButton.setEnabled(true);
    }

    @Override
    public void onNext(UserCheckinStatusResult result) {
        // Label and icon change only for an answer with error code 0 while the fragment is
        // attached, since getString needs an attached fragment; otherwise the button keeps its
        // current look.
        if (result != null && result.errorCode == 0 && fragment.isAdded()) {
            if (result.status) {
                fragment.checkinButton.setCompoundDrawables(fragment.checkinDoneDrawable, null, null, null);
                fragment.checkinButton.setText(fragment.getString(R.string.dest_checkin_already));
            } else {
                fragment.checkinButton.setCompoundDrawables(fragment.checkinDrawable, null, null, null);
                fragment.checkinButton.setText(fragment.getString(R.string.dest_checkin));
            }
        }
        fragment.checkinButton.setEnabled(true);
    }
}
