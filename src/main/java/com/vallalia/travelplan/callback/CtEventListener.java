package com.vallalia.travelplan.callback;

import android.view.View;

import com.vallalia.travelplan.model.CtData;

/**
 * Receives the actions on a comment row (author, place, resource, vote, reply, share, gallery,
 * delete) and the text sent from a comment input bar, with the id of the comment it answers.
 */
public interface CtEventListener {

    void onBodyAvatarClick(CtData ctData);

    void onBodyPoiClick(CtData ctData);

    void onBodyResourceClick(CtData ctData);

    /**
     * Returns the shared address, or null.
     */
    String onBodyShareClick(CtData ctData);

    void onBodyVoteClick(CtData ctData);

    void onBodyReplyClick(View view, CtData ctData);

    void onBodyGalleryClick(CtData ctData, int position);

    void onBodyDeleteClick(CtData ctData);

    void onSendClick(int replyId, String content);
}
