package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.model.CtData;

/**
 * The menu of a message row: 0 replies in the input bar, 1 opens the comment's detail, 2 opens the
 * plan or smart guide it belongs to.
 */
class ReplyChoiceListener implements DialogInterface.OnClickListener {

    private final CtMsgFragment fragment;
    private final CtData ctData;

    ReplyChoiceListener(CtMsgFragment fragment, CtData ctData) {
        this.fragment = fragment;
        this.ctData = ctData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.ctInputContainer.showEditor(ctData.id, fragment);
                break;
            case 1:
                fragment.onBodyReplyClick(null, ctData);
                break;
            case 2:
                fragment.onBodyResourceClick(ctData);
                break;
        }
    }
}
