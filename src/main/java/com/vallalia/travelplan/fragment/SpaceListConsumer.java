package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MessageSpace;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * Shows a page of private-letter conversations; load-more stays on while pages come back full, and
 * an empty first page shows the no-message masker.
 */
class SpaceListConsumer implements Action1<BaseListResult<MessageSpace>> {

    private final CtSpaceFragment fragment;

    SpaceListConsumer(CtSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseListResult<MessageSpace> result) {
        fragment.ctSwipeContainer.finishRefresh();
        fragment.pShowStateMasker(1);
        fragment.ctSpaceAdapter.setData(result.list, fragment.pageNo == 0);
        fragment.ctSwipeContainer.setCanLoadMore(result.size() >= CtSpaceFragment.PAGE_SIZE);
        if (fragment.pageNo == 0 && result.size() == 0) {
            fragment.pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLackMsg), R.drawable.atom_gl_error_image_no_message);
        }
    }
}
