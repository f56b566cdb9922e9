package com.vallalia.travelplan.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;

import com.vallalia.travelplan.model.NtLastLikeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of a group tour's comment list: the names of the users who liked it last.
 */
public class CtBookHeaderHolder extends CtHeaderViewHolder {

    protected TextView headerLikeUsers;

    public CtBookHeaderHolder(View itemView) {
        super(itemView);
        headerLikeUsers = (TextView) itemView.findViewById(R.id.headerLikeUsers);
    }

    /**
     * Shows the names joined by commas, and hides the row when nobody liked it yet.
     */
    public void setLikeUsers(List<NtLastLikeUser> users) {
        if (users == null || users.isEmpty()) {
            headerLikeUsers.setVisibility(View.GONE);
        } else {
            headerLikeUsers.setVisibility(View.VISIBLE);
            List<String> names = new ArrayList<String>();
            for (NtLastLikeUser user : users) {
                names.add(user.nickName);
            }
            headerLikeUsers.setText(TextUtils.join(", ", names));
        }
    }
}
