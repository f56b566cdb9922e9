/*
 * Success side of the like-users request: the received list goes into the header holder given at
 * construction, but only while the fragment still has an activity.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.holder.CtBookHeaderHolder;
import com.vallalia.travelplan.model.NtLastLikeUser;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * Puts the users who last liked the group tour into the list header.
 */
class LikeUsersSubscriber implements Action1<BaseListResult<NtLastLikeUser>> {

    private final CtBookFragment fragment;
    private final CtBookHeaderHolder headerHolder;

    LikeUsersSubscriber(CtBookFragment fragment, CtBookHeaderHolder headerHolder) {
        this.fragment = fragment;
        this.headerHolder = headerHolder;
    }

    @Override
    public void call(BaseListResult<NtLastLikeUser> result) {
        // A fragment without an activity has left its screen, so the result is dropped and the
        // header is not touched.
        if (fragment.getActivity() != null) {
            // result.list is passed as it stands, so a null list reaches the holder as null.
            headerHolder.setLikeUsers(result.list);
        }
    }
}
