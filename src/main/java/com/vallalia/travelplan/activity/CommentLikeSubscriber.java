package com.vallalia.travelplan.activity;

import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;

import rx.Subscriber;

/**
 * A comment liked on a traveller's page: the comment counts the like and its button shows it;
 * a refused like shows the server's message.
 */
class CommentLikeSubscriber extends Subscriber<ClientUgcResult> {

    private final MiUserInfoActivity activity;
    private final CtData data;
    private final TextView likesCount;

    CommentLikeSubscriber(MiUserInfoActivity activity, CtData data, TextView likesCount) {
        this.activity = activity;
        this.data = data;
        this.likesCount = likesCount;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.network_err));
    }

    @Override
    public void onNext(ClientUgcResult result) {
        if (result.errorCode == 0) {
            data.like = true;
            data.likeCnt++;
            likesCount.setSelected(true);
            likesCount.setText(String.valueOf(data.likeCnt));
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
