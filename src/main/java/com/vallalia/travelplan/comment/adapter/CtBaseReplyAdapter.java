/*
 * Adapter for a thread in which position 0 is the head row and later positions are replies. Only
 * the head row gets the place label, rating, preview images and a white background; reply rows are
 * transparent. A reply row shows its text prefixed with the ownerName when it has a parentId and
 * an ownerName. Reply clicks restore CtAdapter's inline reply setup instead of opening another
 * thread.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CmPreviewContainer;
import com.vallalia.travelplan.common.view.ExpandableTextView;

public class CtBaseReplyAdapter extends CtBaseAdapter {

    public CtBaseReplyAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        // Only the head row qualifies; setCommentPoiContent still also requires non-empty text.
        return position == 0;
    }

    @Override
    protected boolean isGradeStatusVisible(int position, CtComment ctComment) {
        return position == 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
         
        // The background is set on every bind, so recycled rows switch correctly between head and
        // reply styling.
        v.setBackgroundResource(position > 0 ? android.R.color.transparent : android.R.color.white);
       
        return v;
    }
    
    @Override
    public void setCommentContent(View parentView, CtComment ctComment) {
        // Unlike the base version, this does not attach the expand-status label to the text view.
        ExpandableTextView ctContent = (ExpandableTextView) parentView.findViewById(R.id.ctContent);
        if (ctContent != null) {
            ctContent.setClickable(false);
            ctContent.setMinLines(10);
            // Top-level comments (parentId 0) and replies without an ownerName show the raw text;
            // otherwise the reply-who-what string combines ownerName and the comment.
            if (ctComment.parentId == 0) {
                ctContent.setText(ctComment.comment);
            } else {
                if (StringUtility.isEmpty(ctComment.ownerName)) {
                    ctContent.setText(ctComment.comment);
                } else {
                    ctContent.setText(context.getString(R.string.atom_gl_ctReplyWhoWhat, ctComment.ownerName, ctComment.comment));
                }
            }
        }
    }
    
    @Override
    public void setCommentPreImage(View parentView, int position, CtComment ctComment) {
        CmPreviewContainer ctPreviewContainer = (CmPreviewContainer) parentView.findViewById(R.id.ctPreviewContainer);
        if (ctPreviewContainer != null) {
            // Reply rows never show images. Unlike the base version, statIdStr is not set here.
            if (position > 0) {
                ctPreviewContainer.setVisibility(View.GONE);
            } else {            
                if (ArrayUtility.isEmpty(ctComment.images)) {
                    ctPreviewContainer.setVisibility(View.GONE);
                } else {
                    ctPreviewContainer.from(ctComment.images);
                    ctPreviewContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Overrides CtBaseAdapter's thread-opening behavior, so that tapping reply inside the
            // thread prepares the input field inline, as CtAdapter does.
            case R.id.ctReply:
                if (v.getTag() != null) {
                    CtComment comment = getItem((Integer) v.getTag());
                    if (comment != null && ctInputText != null) {
                        ctInputText.setHint(context.getString(R.string.atom_gl_ctReplyWho, comment.userName));
                        ctInputText.setTag(comment.id);
                        ctInputText.requestFocus();
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
