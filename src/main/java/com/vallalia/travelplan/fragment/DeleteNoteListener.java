/*
 * Deletes a book once its prompt is confirmed, showing a loading mask while the server delete
 * runs. On an accepted answer, the book's cache folder and its database rows are removed and the
 * create page reloads its list. A refused answer or a failed request only hides the mask and shows
 * an error toast, leaving local data untouched.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CacheDirs;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.util.StringUtils;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * "OK" on the delete prompt of the create-guide page: the book is deleted on the server
 * (/book/delete), then its files and local copy (a trip with its elements), and the list is
 * reloaded.
 */
class DeleteNoteListener implements DialogInterface.OnClickListener {

    private final GlCreateFragment fragment;
    private final BkOverview overview;

    DeleteNoteListener(GlCreateFragment fragment, BkOverview overview) {
        this.fragment = fragment;
        this.overview = overview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.pShowAlphaLoading(true);
        HttpMethods.NT().postBookDelete(overview.getBkId(), UserInfoManager.getUserToken(fragment.getApplicationContext()))
                .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        fragment.pShowAlphaLoading(false);
                        // A null answer and the error codes 0 and 1000 all pass as success, so
                        // with code 1000 the local book is still deleted; a code such as 5 stops
                        // here with the error toast.
                        if (result != null && result.errorCode != 0 && result.errorCode != 1000) {
                            fragment.showToast(R.string.atom_gl_ntTipRemoveError);
                            return;
                        }
                        fragment.showToast(R.string.atom_gl_ntTipRemoveSuccess);
                        BkOverviewDao dao = new BkOverviewDao(fragment.getApplicationContext());
                        StringUtils.deleteFile(CacheDirs.getBookDir(fragment.getApplicationContext(), overview.getBkId()));
                        // Book type 2 drops only its overview row; every other type is removed
                        // through deleteTrip.
                        if (2 == overview.bookType) {
                            dao.delete(overview);
                        } else {
                            dao.deleteTrip(fragment.getApplicationContext(), overview, true);
                        }
                        // Reloading runs after the local deletion, so the list no longer contains
                        // the removed book.
                        fragment.bOnLoadCreated();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        fragment.pShowAlphaLoading(false);
                        fragment.showToast(R.string.tp_error_net);
                    }
                });
    }
}
