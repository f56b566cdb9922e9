package com.vallalia.travelplan.activity;

import android.widget.TextView;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.functions.Action1;

/**
 * A note liked on a traveller's page: its like count goes up by one and the button shows it liked;
 * a refused like shows the server's message.
 */
class NoteLikeSubscriber implements Action1<BaseEmptyResult> {

    private final MiUserInfoActivity activity;
    private final PlanItemBean bean;
    private final TextView likeView;

    NoteLikeSubscriber(MiUserInfoActivity activity, PlanItemBean bean, TextView likeView) {
        this.activity = activity;
        this.bean = bean;
        this.likeView = likeView;
    }

    @Override
    public void call(BaseEmptyResult result) {
        if (result.errorCode == 0) {
            likeView.setSelected(true);
            likeView.setText(String.valueOf(bean.getLikeCount() + 1));
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
