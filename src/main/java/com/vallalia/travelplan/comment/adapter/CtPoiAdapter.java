/*
 * Same as CtBaseAdapter except that the place label is never shown.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;

import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;

public class CtPoiAdapter extends CtBaseAdapter {

    public CtPoiAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        // Returning false also stops setCommentPoiContent from attaching a click listener to the
        // label.
        return false;
    }

}
