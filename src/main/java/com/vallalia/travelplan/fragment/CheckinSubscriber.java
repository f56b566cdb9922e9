/*
 * Handles the answer to a check-in request on the older DEST page. The button is enabled first;
 * then a successful answer opens the returned URL as a hybrid page, and anything else shows a
 * failure toast.
 */
package com.vallalia.travelplan.fragment;

import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.UserCheckinResult;
import com.vallalia.travelplan.utils.HybridPageLauncher;

import rx.Subscriber;

/**
 * Answer of user/checkIn on the older DEST page: a successful check-in opens its page, otherwise
 * the failure is told.
 */
public class CheckinSubscriber extends Subscriber<UserCheckinResult> {
    private final DtMainFragment fragment;

    public CheckinSubscriber(DtMainFragment fragment) {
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
    public void onNext(UserCheckinResult result) {
        fragment.checkinButton.setEnabled(true);
        // Success needs error code 0 and a non-empty URL, so a code-0 answer without a URL counts
        // as a failure; the toast is skipped if the fragment is detached.
        if (result != null && result.errorCode == 0 && !TextUtils.isEmpty(result.url)) {
            HybridPageLauncher.open(fragment.getActivity(), "travel_gonglue", result.url);
        } else if (fragment.isAdded()) {
            fragment.showToast(fragment.getString(R.string.toast_checkin_fail));
        }
    }
}
