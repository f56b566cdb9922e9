/*
 * Binds full comment rows with no poi area: the hook returns false, so setPoiElementLayout
 * collapses the container to height 0 and never calls the poi setters.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;

import com.vallalia.travelplan.comment.model.bean.TPDataComment;

public class TPCommentFullDelegateVC extends TPCommentPullDelegateVC {

    public TPCommentFullDelegateVC(final Context context) {
        super(context);
    }

    @Override
    protected boolean isPoiElementComment(final TPDataComment comment, final int position) {
        return false;
    }
}
