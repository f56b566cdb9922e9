/*
 * Default concrete adapter. It shows the reply label and rating on every row, and shows the place
 * label when a comment has an element or place id, built from the element first and the place
 * second. Reply clicks open the full reply thread instead of the inline reply that CtAdapter
 * prepares; all other clicks fall through to CtAdapter.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.CtBaseActivity;
import com.vallalia.travelplan.comment.control.activity.CtReplyActivity;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;

public class CtBaseAdapter extends CtAdapter {

    public CtBaseAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    protected boolean isReplyVisible() {
        return true;
    }

    @Override
    protected boolean isGradeStatusVisible(int position, CtComment ctComment) {
        return true;
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        return ctComment.elementId > 0 || ctComment.poiId > 0;
    }

    @Override
    protected String poiContentWithComment(View parentView, int position, CtComment ctComment) {
        // The element name takes priority over the place name. With neither name, the text is
        // empty and the label is hidden.
        String title = StringUtility.isEmpty(ctComment.elementName) ? ctComment.poiName : ctComment.elementName;
        if (!StringUtility.isEmpty(title)) {
            StringBuffer stringBuffer = new StringBuffer();
            // elementType takes priority over poiType for the type word. If both are 0, a title
            // exists but the result is still empty.
            if (ctComment.elementType > 0) {
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ct),
                        getString(PoiTypeHelper.getElementTypeRes(ctComment.elementType)), title));
            } else if (ctComment.poiType > 0) {
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ct), getString(PoiTypeHelper.getPoiTypeRes(ctComment.poiType)),
                        title));
            }
            return stringBuffer.toString();
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctReply:
                // The tag is the row position written in setCommentReply.
                int position = (Integer) v.getTag();
                // Inside a CtBaseActivity, the activity handles the position itself. From any
                // other context, a CtReplyActivity is started with this adapter's ctValue and the
                // tapped comment.
                if (context instanceof CtBaseActivity) {
                    ((CtBaseActivity) context).replyList(position);
                } else {
                    CtReplyActivity.from(context, ctValue, getItem(position));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}
