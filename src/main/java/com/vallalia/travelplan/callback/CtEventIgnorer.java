/*
 * Gives each CtEventListener method an empty body, so a page overriding only some actions leaves
 * every other tap doing nothing.
 */
package com.vallalia.travelplan.callback;

import android.view.View;

import com.vallalia.travelplan.model.CtData;

/**
 * A CtEventListener that does nothing: a page extends it and overrides the actions it offers.
 */
public abstract class CtEventIgnorer implements CtEventListener {

    @Override
    public void onBodyAvatarClick(CtData ctData) {
    }

    @Override
    public void onBodyPoiClick(CtData ctData) {
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {
    }

    /**
     * Returns null instead of a share text, for pages that offer no sharing.
     */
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

    /**
     * Sending a reply is ignored too unless a page overrides it.
     */
    @Override
    public void onSendClick(int replyId, String content) {
    }
}
