package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtEventListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * The reply box of a note's experience page: a sent reply (comment/addReply) is posted to the
 * comment it answers, then the page reloads. The row actions are not used on this page.
 */
class ExperienceReplyClickListener implements CtEventListener {

    private final ParrotNoteExperienceFragment fragment;

    ExperienceReplyClickListener(ParrotNoteExperienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendClick(int replyId, String content) {
        if (!LoginChecker.check(fragment.getActivity())) {
            return;
        }
        HttpMethods.COMMENT().postCommentAddReply(replyId, content,
                UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<ClientUgcResult>ioToMain())
                .subscribe(new Action1<ClientUgcResult>() {
                    @Override
                    public void call(ClientUgcResult result) {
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
                        fragment.showToast(R.string.network_err);
                    }
                });
    }

    @Override
    public void onBodyAvatarClick(CtData ctData) {
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {
    }

    @Override
    public String onBodyShareClick(CtData ctData) {
        return null;
    }

    @Override
    public void onBodyVoteClick(CtData ctData) {
    }

    @Override
    public void onBodyReplyClick(View view, CtData ctData) {
    }

    @Override
    public void onBodyGalleryClick(CtData ctData, int position) {
    }

    @Override
    public void onBodyDeleteClick(CtData ctData) {
    }
}
