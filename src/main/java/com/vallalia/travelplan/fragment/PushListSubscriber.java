/*
 * Success callback of CtPushFragment's message request: it ends the refresh, resets the masker
 * with code 1, and passes the list to the adapter with the flag true, so each response is set as
 * one complete page.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtPushData;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * Shows the pushed messages, all in one page; none shows the no-message masker.
 */
class PushListSubscriber implements Action1<BaseListResult<CtPushData>> {

    private final CtPushFragment fragment;

    PushListSubscriber(CtPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseListResult<CtPushData> result) {
        fragment.ctSwipeContainer.finishRefresh();
        fragment.pShowStateMasker(1);
        fragment.ctPushAdapter.setData(result.list, true);
        // An empty result switches the masker to code 9 with the no-message text and image; the
        // empty list has already been set on the adapter by then.
        if (result.size() == 0) {
            fragment.pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLackMsg), R.drawable.atom_gl_error_image_no_message);
        }
    }
}
