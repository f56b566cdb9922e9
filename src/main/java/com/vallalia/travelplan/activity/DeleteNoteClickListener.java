/*
 * Deletes a note by list position. The overview is read from the adapter and the alpha loading
 * overlay is shown. A delete is then posted with the book id and the user's token, through the
 * app's scheduler transformer. On a good result the local trip is deleted and the row removed, and
 * the list is redrawn with the adapter's current load-more flag.
 */
package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * "OK" on the delete prompt: the note is deleted on the server (/book/delete) and, with its
 * local copy, from the list.
 */
class DeleteNoteClickListener implements DialogInterface.OnClickListener {

    private final NtCreateListActivity activity;
    /**
     * The position is captured when the dialog is built, and the item is looked up again at click
     * time.
     */
    private final int position;

    DeleteNoteClickListener(NtCreateListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BkOverview overview = activity.ntCreateListAdapter.getItem(position);
        // With no item at the position, the click ends before any loading is shown.
        if (overview == null) {
            return;
        }
        activity.pShowAlphaLoading(true);
        HttpMethods.NT().postBookDelete(overview.getBkId(), UserInfoManager.getUserToken(activity.getApplicationContext()))
                .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        activity.pShowAlphaLoading(false);
                        // A null result falls through to the success path.
                        if (result != null && result.errorCode != 0) {
                            activity.showToast(result.errorMsg);
                            return;
                        }
                        BkOverviewDao dao = new BkOverviewDao(activity.getApplicationContext());
                        // The local copy is found by book id, so a note held only on the server
                        // skips the local delete.
                        BkOverview local = dao.findByBkId(overview.getBkId());
                        if (local != null) {
                            dao.deleteTrip(activity.getApplicationContext(), local, true);
                        }
                        // The row is removed by object from the data list, not by the stored
                        // position.
                        activity.ntCreateListAdapter.getData().remove(overview);
                        activity.noteOnLoadDataFinished(activity.ntCreateListAdapter.getData(),
                                activity.ntCreateListAdapter.hasLoadMore());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Loading is hidden on failure too, and the note stays listed.
                        activity.pShowAlphaLoading(false);
                        activity.showToast(activity.getString(R.string.atom_gl_ntNoNetwork));
                    }
                });
    }
}
