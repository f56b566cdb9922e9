/*
 * Loads one page of a conversation into the activity's adapter, with loadMore fixed per subscriber
 * choosing between replacing the list and prepending to it.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MessageSpace;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * A page of one conversation's letters, newest first from the server, shown oldest first: the first
 * page replaces the list and scrolls to the newest letter; an older page (pulled down) goes on top.
 */
class SpaceListSubscriber extends Subscriber<BaseListResult<MessageSpace>> {

    private final CtSpaceDetailActivity activity;
    private final boolean loadMore;

    SpaceListSubscriber(CtSpaceDetailActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Both outcomes stop the refresh indicator and hide the masker (state 1), so a failed load
        // leaves the letters already shown in place.
        activity.ctSwipeContainer.setRefreshing(false);
        activity.pShowStateMasker(1);
        activity.showToast(activity.getString(R.string.network_err));
    }

    @Override
    public void onNext(BaseListResult<MessageSpace> result) {
        activity.ctSwipeContainer.setRefreshing(false);
        activity.pShowStateMasker(1);
        // The page is copied before reversing so the result's own list is untouched; a null list
        // becomes an empty page, e.g. server order [c, b, a] is shown as [a, b, c].
        List<MessageSpace> page = result.list == null ? new ArrayList<MessageSpace>() : new ArrayList<MessageSpace>(result.list);
        Collections.reverse(page);
        // The other user's id is set for every page, before the notify calls redraw the rows.
        activity.adapter.setOtherUserId(activity.messageSpace.receiverUserId);
        if (loadMore) {
            activity.adapter.dataList.addAll(0, page);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.adapter.dataList.clear();
            activity.adapter.dataList.addAll(page);
            activity.adapter.notifyDataSetChanged();
            // An empty first page skips the scroll, since the last position would be -1.
            if (activity.adapter.getItemCount() > 0) {
                activity.ctSwipeContainer.scrollToPosition(activity.adapter.getItemCount() - 1);
            }
        }
    }
}
