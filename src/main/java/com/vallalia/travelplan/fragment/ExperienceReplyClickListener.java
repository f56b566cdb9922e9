/*
 * Sends a reply from the experience page's reply box after a login check. The request runs with
 * ioToMain, and its result then works on the fragment's reply container, presenter and toasts.
 * Success empties the box and reloads the page; failure keeps the typed text.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtEventIgnorer;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * The reply box of a note's experience page: a sent reply (comment/addReply) is posted to the
 * comment it answers, then the page reloads. The row actions are not used on this page.
 */
class ExperienceReplyClickListener extends CtEventIgnorer {

    private final ParrotNoteExperienceFragment fragment;

    ExperienceReplyClickListener(ParrotNoteExperienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendClick(int replyId, String content) {
        // If the login check fails, nothing is sent and the reply box keeps its text.
        if (!LoginChecker.check(fragment.getActivity())) {
            return;
        }
        // The current user's token goes with the id of the answered comment and the typed content.
        HttpMethods.COMMENT().postCommentAddReply(replyId, content,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Action1<ClientUgcResult>() {
                    @Override
                    public void call(ClientUgcResult result) {
                        // Only errorCode 0 counts as success: the box is emptied and unfocused
                        // before refresh(false) reloads the page. Any other code shows the
                        // server's errorMsg.
                        if (result.errorCode == 0) {
                            fragment.ctReplyContainer.setInputText(null);
                            fragment.ctReplyContainer.clearEditorFocus();
                            fragment.parrotUIPresenter.refresh(false);
                        } else {
                            fragment.showToast(result.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error shows the generic network toast and leaves the typed text
                        // in place.
                        fragment.showToast(R.string.network_err);
                    }
                });
    }
}
