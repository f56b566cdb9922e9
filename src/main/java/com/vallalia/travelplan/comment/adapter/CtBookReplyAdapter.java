/*
 * Reply-thread counterpart of CtBookAdapter. The rating is hidden on all rows, and the place label
 * is allowed on the head row and on any subType 10312 row, with the same ctImage wrapping.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtility;

public class CtBookReplyAdapter extends CtBaseReplyAdapter {

    public CtBookReplyAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        // Any row with subType 10312 qualifies, not just position 0.
        return position == 0 || ctComment.subType == 10312;
    }

    @Override
    protected boolean isGradeStatusVisible(int position, CtComment ctComment) {
        return false;
    }
    
    @Override
    protected String poiContentWithComment(View parentView, int position, CtComment ctComment) {
        String poiTestContent = super.poiContentWithComment(parentView, position, ctComment);
        // This class extends CtBaseReplyAdapter rather than CtBookAdapter, so the same wrapping is
        // repeated here.
        if (!StringUtility.isEmpty(poiTestContent) && ctComment.subType == 10312) {
            poiTestContent = getString(R.string.atom_gl_ctImage, poiTestContent);
        }
        return poiTestContent;
    }
}
