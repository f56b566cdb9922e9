package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtNotice;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * Fills the notice list with a loaded page; load-more stays on while pages come back full, and an
 * empty first page shows the no-message masker.
 */
class NoticeListSubscriber implements Action1<BaseListResult<CtNotice>> {

    private final CtNoticeFragment fragment;

    NoticeListSubscriber(CtNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseListResult<CtNotice> result) {
        fragment.ctSwipeContainer.finishRefresh();
        fragment.pShowStateMasker(1);
        fragment.ctNoticeAdapter.setData(result.list, fragment.pageNo == 0);
        fragment.ctSwipeContainer.setCanLoadMore(result.size() >= CtNoticeFragment.PAGE_SIZE);
        if (fragment.pageNo == 0 && result.size() == 0) {
            fragment.pShowStateMasker(9, TravelApplication.getResString(R.string.atom_gl_ctLackMsg), R.drawable.atom_gl_error_image_no_message);
        }
    }
}
