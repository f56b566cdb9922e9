/*
 * Runs when the delete dialog of CtSingleFragment is confirmed and posts the deletion of the
 * parent comment with the user's token. On the answer it either closes the page with a result for
 * the opener or shows an error toast.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Confirmed removal of the comment shown on CtSingleFragment: it is deleted with comment/delete, and on
 * success the page closes with result 203 so the list that opened it (request 20) reloads.
 */
class CommentDeleteConfirmListener implements DialogInterface.OnClickListener {

    private final CtSingleFragment fragment;

    CommentDeleteConfirmListener(CtSingleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpMethods.COMMENT().postCommentDelete(fragment.parent.id, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Action1<ClientUgcResult>() {
                    @Override
                    public void call(ClientUgcResult result) {
                        // Only error code 0 counts as deleted; any other code, and any thrown
                        // error, ends in the same removal-error toast and leaves the page open.
                        if (result.errorCode == 0) {
                            fragment.showToast(R.string.atom_gl_ctRemoveSuccess);
                            Activity activity = fragment.getActivity();
                            // If the fragment has no activity when the answer arrives, no result
                            // is set and no page is closed.
                            if (activity != null) {
                                // Result 203 is set before finish so that it reaches the opener's
                                // onActivityResult.
                                activity.setResult(203);
                                activity.finish();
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
