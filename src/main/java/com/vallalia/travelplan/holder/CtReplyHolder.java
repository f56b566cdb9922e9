package com.vallalia.travelplan.holder;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;
import com.vallalia.travelplan.model.CtData;

/**
 * A reply row under a comment: who replied and what, with the reply's time.
 */
public class CtReplyHolder extends CtBodyViewHolder {

    public CtReplyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(CtData ctData, int position) {
        super.onBind(ctData, position);
        String name = TextUtils.isEmpty(ctData.userName) ? ctData.ownerName : ctData.userName;
        setText(bodyTitle, name);
    }
}
