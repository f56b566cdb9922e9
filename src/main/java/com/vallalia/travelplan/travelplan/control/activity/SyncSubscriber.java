package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtAvenueActivity;
import com.vallalia.travelplan.activity.NtIssueSuccessActivity;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.functions.Action1;

/**
 * The note was synced: the local copy has no pending change any more (and stays a draft for
 * type 1). When the server proposes route cities the route page opens; otherwise an issued note
 * (type 0) opens the success page and a draft shows a toast.
 */
class SyncSubscriber implements Action1<NtNewSyncResult> {

    private final BkBaseActivity activity;
    private final int type;

    SyncSubscriber(BkBaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void call(NtNewSyncResult result) {
        activity.pShowAlphaLoading(false);
        if (result == null || result.errorCode != 0) {
            ToastUtil.show(activity.getApplicationContext(), result != null && result.errorMsg != null
                    ? result.errorMsg : activity.getString(R.string.atom_gl_ntNoNetwork));
            return;
        }
        BkOverviewDao dao = new BkOverviewDao(activity.getApplicationContext());
        BkOverview overview = dao.getById(activity.dbId);
        if (overview != null) {
            overview.localUTime = 0;
            overview.draft = type == 1;
            dao.update(overview);
        }
        // the server's copy as the sync left it (its update time and status) is stored again
        activity.openOnline(true, null);
        if (result.cityList != null && !result.cityList.isEmpty()) {
            NtAvenueActivity.from(activity, activity.dbId, activity.book, result);
        } else if (type == 0) {
            NtIssueSuccessActivity.from(activity, activity.dbId, activity.book);
        } else {
            ToastUtil.show(activity.getApplicationContext(), R.string.atom_gl_ntIssueSuccess);
        }
    }
}
