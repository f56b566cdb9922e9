/*
 * Confirms a deletion for one of three pages, chosen by the constructor used; each constructor
 * sets only its own fields. onClick checks the desire page first, then the single-comment page,
 * then the comment list. The two comment deletions share one request and one error handling, and
 * differ only in which comment id is sent and whether success closes the page or refreshes the
 * list.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.PoiDesireDelegate;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * "OK" on a delete prompt. On a comment list (CtDestFragment, CtNtFragment) the given comment is
 * deleted with comment/delete and the list reloads; on CtSinglePoiFragment the shown comment is
 * deleted and the page closes with result 203 so the list that opened it (request 20) reloads; on
 * PoiDesireListFragment the wished POI at the pressed index is removed with /desire/delete, whose
 * answer the fragment handles in onLoadFinish.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private CtBaseFragment listFragment;
    private CtData ctData;
    private CtSinglePoiFragment singleFragment;
    private PoiDesireListFragment desireFragment;
    /**
     * Position in the desire adapter, read only when the dialog is confirmed.
     */
    private int index;

    public DeleteConfirmListener(CtBaseFragment fragment, CtData ctData) {
        this.listFragment = fragment;
        this.ctData = ctData;
    }

    public DeleteConfirmListener(CtSinglePoiFragment fragment) {
        this.singleFragment = fragment;
    }

    public DeleteConfirmListener(PoiDesireListFragment fragment, int index) {
        this.desireFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The desire page is handled before anything else and returns early, because ctData and
        // both comment fragments are null in that case.
        if (desireFragment != null) {
            desireFragment.pShowStateMasker(5);
            // A new delegate is made on each confirmation and reports to the desire fragment,
            // which receives the answer through the network delegate interface.
            desireFragment.poiDesireDelegate = new PoiDesireDelegate(TravelApplication.getAppContext(), false);
            desireFragment.poiDesireDelegate.setNetworkDelegateInterface(desireFragment);
            desireFragment.poiDesireDelegate.execute(desireFragment.desireAdapter.getPoi(index).getPoiId());
            return;
        }
        // The single page takes priority: its parent comment is deleted and it is the fragment
        // that reports. Otherwise the list fragment reports for the comment given at construction.
        final CtBaseFragment fragment = singleFragment != null ? singleFragment : listFragment;
        int commentId = singleFragment != null ? singleFragment.parent.id : ctData.id;
        HttpMethods.COMMENT().postCommentDelete(commentId, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Action1<ClientUgcResult>() {
                    @Override
                    public void call(ClientUgcResult result) {
                        if (result.errorCode == 0) {
                            fragment.showToast(R.string.atom_gl_ctRemoveSuccess);
                            // Comparing references picks the outcome: the single page closes with
                            // result 203, while a list is refreshed in place through onRefresh.
                            if (fragment == singleFragment) {
                                Activity activity = fragment.getActivity();
                                if (activity != null) {
                                    activity.setResult(203);
                                    activity.finish();
                                }
                            } else {
                                fragment.onRefresh();
                            }
                        } else {
                            fragment.showToast(R.string.atom_gl_ctRemoveError);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        fragment.showToast(R.string.atom_gl_ctRemoveError);
                    }
                });
    }
}
