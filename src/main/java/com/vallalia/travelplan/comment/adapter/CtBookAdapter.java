/*
 * Variant for book comments. Title and rating are always hidden. Comments with subType 10312 may
 * show the place label even without an element or place id, and their label text is wrapped in the
 * ctImage string.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtility;

public class CtBookAdapter extends CtBaseAdapter {

    public CtBookAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        // Adds subType 10312 to the base rule of a positive element or place id.
        return super.isPoiVisible(position, ctComment) || ctComment.subType == 10312;
    }

    @Override
    protected boolean isGradeStatusVisible(int position, CtComment ctComment) {
        return false;
    }

    @Override
    public void setCommentTitle(View parentView, CtComment ctComment) {
        TextView ctTitle = (TextView) parentView.findViewById(R.id.ctTitle);
        if (ctTitle != null) {
            // The title stays GONE for every row, whatever the comment holds.
            ctTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected String poiContentWithComment(View parentView, int position, CtComment ctComment) {
        String poiTestContent = super.poiContentWithComment(parentView, position, ctComment);
        // Wrapping applies only to non-empty text, so a subType 10312 comment with no element or
        // place name still ends up with a hidden label.
        if (!StringUtility.isEmpty(poiTestContent) && ctComment.subType == 10312) {
            poiTestContent = getString(R.string.atom_gl_ctImage, poiTestContent);
        }
        return poiTestContent;
    }

}
