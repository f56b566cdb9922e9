package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * A tap on the like count of a UserBookItemView likes the note once: the like is posted, and
 * only when it succeeds does the view show it. A note already liked is left alone.
 */
final class VoteClickListener implements View.OnClickListener {

    private final UserBookItemView view;

    VoteClickListener(UserBookItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.planItem == null || view.planItem.isLiked()) {
            return;
        }
        HttpMethods.NT().postBookLike(view.planItem.getId(),
                UserInfoManager.getInstance().getToken(view.getContext().getApplicationContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        UserBookItemView.markLiked(view);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
