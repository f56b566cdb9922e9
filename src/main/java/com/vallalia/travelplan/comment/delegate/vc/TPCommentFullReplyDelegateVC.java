/*
 * Binds full reply rows without a poi area: the false hook makes setPoiElementLayout collapse the
 * container and skip the poi name and type setters.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;

import com.vallalia.travelplan.comment.model.bean.TPDataComment;

public class TPCommentFullReplyDelegateVC extends TPCommentPullReplyDelegateVC {

    public TPCommentFullReplyDelegateVC(final Context context) {
        super(context);
    }

    @Override
    protected boolean isPoiElementComment(final TPDataComment comment, final int position) {
        return false;
    }

}
