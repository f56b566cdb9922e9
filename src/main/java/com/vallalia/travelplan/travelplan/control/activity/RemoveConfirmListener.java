/*
 * On confirmation, looks up the plan at the captured position and deletes its local copy, if one
 * is found. It sends a delete request to the server only when the plan has a server book id. The
 * row is removed from the adapter straight away, without waiting for the request.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * "OK" on the remove prompt: the plan's local copy is deleted with its elements, the plan is
 * deleted on the server (/book/delete) when it is there, and its row goes away.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {

    private final BkCreatedListActivity activity;
    private final int position;

    RemoveConfirmListener(BkCreatedListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Position is the one captured when the dialog was built. A null item ends the method
        // without touching the store or the server.
        BkOverview plan = activity.planListAdapter.getItemAt(position);
        if (plan == null) {
            return;
        }
        BkOverviewDao dao = new BkOverviewDao(activity.getApplicationContext());
        // A positive local id means a row in the local store; otherwise the copy is searched for
        // by the server book id.
        BkOverview local = plan.getId() > 0 ? dao.getById(plan.getId()) : dao.findByBkId(plan.getBkId());
        if (local != null) {
            dao.deleteTrip(activity.getApplicationContext(), local, true);
        }
        // Plans with no positive server id exist only locally, so no request is made for them.
        if (plan.getBkId() > 0) {
            // Both callbacks are empty, so neither success nor failure of the request changes
            // anything on the page.
            HttpMethods.NT().postBookDelete(plan.getBkId(), UserInfoManager.getUserToken(activity.getApplicationContext()))
                    .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                    .subscribe(new Action1<BaseEmptyResult>() {
                        @Override
                        public void call(BaseEmptyResult result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
        // Runs right after the request is started, whatever its outcome.
        activity.planListAdapter.removeAt(position);
    }
}
