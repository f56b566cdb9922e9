/*
 * Handles a successful load of the next page of notes. It ends the refresh and converts the new
 * rows. The activity then gets the rows already in the adapter followed by the new ones, with the
 * has-more flag.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The next page of the user's notes is added after the rows shown.
 */
class LoadMoreSubscriber implements Action1<BaseListResult<BkOverview>> {

    private final NtCreateListActivity activity;

    LoadMoreSubscriber(NtCreateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<BkOverview> result) {
        activity.bookCreatedContainer.finishRefresh();
        List<BkOverview> page = result == null ? null : result.list;
        activity.convertPlanListFromServer(page);
        // This is a new list, so addAll leaves the adapter's own list untouched. For example, 20
        // rows shown plus a page of 10 gives 30. With a null page the shown rows pass on
        // unchanged, and no more pages.
        List<BkOverview> all = new ArrayList<BkOverview>(activity.ntCreateListAdapter.getData());
        if (page != null) {
            all.addAll(page);
        }
        activity.noteOnLoadDataFinished(all, result != null && result.hasMore);
    }
}
