package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;

/**
 * A tap on a row of a POI comment's page addresses the reply box to that row's author, unless the
 * comment is closed to replies (subType 10330 or 10380).
 */
class ReplyClickListener implements ItemClickListener {

    private final CtSinglePoiFragment fragment;

    ReplyClickListener(CtSinglePoiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        CtData data = fragment.ctNewAdapter.getItem(position);
        if (data == null || fragment.parent.subType == 10330 || fragment.parent.subType == 10380) {
            return;
        }
        fragment.ctReplyContainer.setPostId(data.id);
        fragment.ctReplyContainer.setHintAndFocus(TravelApplication.getResString(R.string.atom_gl_ctReplyWho, data.userName));
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
