/*
 * Adapts the shared comment adapter for a list of the current user's own comments. It turns off
 * the reply, grade-status, title and preview-image parts, and it limits when the place line
 * appears. getView lets the base class build the row first, then writes a source line into
 * ctResource through setCommentResource. setCommentContent puts the owner name in front of the
 * text when the item is an answer to another comment. A click on the row root goes to
 * CtSelfActivity as a long-click, using the row position stored on the view.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.CtSelfActivity;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CmPreviewContainer;
import com.vallalia.travelplan.common.view.ExpandableTextView;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

/**
 * 评论的adapter
 */
public class CtSelfAdapter extends CtBaseAdapter {

    public CtSelfAdapter(Context context, CtValue value) {
        super(context, value);
    }

    @Override
    protected boolean isReplyVisible() {
        return false;
    }

    @Override
    protected boolean isGradeStatusVisible(int position, CtComment ctComment) {
        return false;
    }

    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        // The base class decides first, and the subtype filter can only turn a visible place line
        // off, never on. For example, a base result of true with subType 10303 stays true, but
        // subType 10305 or 10308 gives false.
        boolean visible = super.isPoiVisible(position, ctComment);
        if (visible) {
            int subType = ctComment.subType;
            visible = (visible && (
                        (subType >= 10301
                                && subType <= 10304)
                        || subType == 10306
                        || subType == 10307
                        || subType == 10309));
        }
        return visible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        CtComment ctComment = getItem(position);
        if (ctComment != null) {
            // This runs after super.getView, so the base class has already drawn the row. The
            // title is cleared on the item object itself, so it stays null for any later reader of
            // this item.
            ctComment.title = null;
            TextView ctResource = (TextView) convertView.findViewById(R.id.ctResource);
            if (ctResource != null) {
                // Rows are recycled, and setCommentResource leaves the text unset in some
                // branches. Clearing it first stops a source line from an earlier item from
                // staying on screen.
                ctResource.setText(null);
                setCommentResource(ctResource, ctComment);
                ctResource.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void setCommentContent(View convertView, CtComment ctComment) {
        ExpandableTextView ctContent = (ExpandableTextView) convertView.findViewById(R.id.ctContent);
        if (ctContent != null) {
            ctContent.setMinLines(Integer.MAX_VALUE);
            // The plain text is used unless the item has a source comment and a non-empty owner
            // name. In that case the ctReplyWhoWhat string is filled with the owner name and then
            // the comment.
            if (ctComment.sourceComment == null || StringUtility.isEmpty(ctComment.ownerName)) {
                ctContent.setText(ctComment.comment);
            } else {
                ctContent.setText(context.getString(R.string.atom_gl_ctReplyWhoWhat, ctComment.ownerName, ctComment.comment));
            }
        }
    }

    @Override
    public void setCommentTitle(View convertView, CtComment ctComment) {
        TextView ctTitle = (TextView) convertView.findViewById(R.id.ctTitle);
        if (ctTitle != null) {
            ctTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCommentPreImage(View convertView, int position, CtComment ctComment) {
        CmPreviewContainer container = (CmPreviewContainer) convertView.findViewById(R.id.ctPreviewContainer);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the source text in three cases. With no sourceComment, it uses the book title when
     * one exists. With a non-empty sourceComment, it shows "from my plan" when the owner is the
     * current user, a book title exists and subType is neither 10354 nor 10355; otherwise it shows
     * "from other" with the owner name and source comment. With an empty sourceComment, only the
     * main-owner test below can set the text.
     */
    protected void setCommentResource(TextView resource, CtComment ctComment) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(context);
        if (ctComment.sourceComment != null) {
            if (ctComment.sourceComment.length() > 0) {
                if (ctComment.ownerId != null
                        && userInfo.getUserId().equals(ctComment.ownerId)
                        && ctComment.bookTitle != null
                        && ctComment.subType != 10354
                        && ctComment.subType != 10355) {
                    resource.setText(context.getResources().getString(
                            R.string.my_comment_from_myplan, ctComment.bookTitle));
                } else {
                    resource.setText(context.getResources().getString(
                            R.string.my_comment_from_other, ctComment.ownerName, ctComment.sourceComment));
                }
            } else {
                // When sourceComment is empty and the current user is the owner, no text is
                // written, so the cleared source line stays blank.
                if (!userInfo.getUserId().equals(ctComment.ownerId)) {
                    if (ctComment.mainOwnerId != null
                            && userInfo.getUserId().equals(ctComment.mainOwnerId)
                            && ctComment.bookTitle != null
                            && ctComment.subType != 10354
                            && ctComment.subType != 10355) {
                        resource.setText(context.getResources().getString(
                                R.string.my_comment_from_myplan, ctComment.bookTitle));
                    }
                }
            }
        } else {
            if (ctComment.bookTitle != null) {
                resource.setText(context.getResources().getString(
                        R.string.my_comment_from_myplan, ctComment.bookTitle));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.glRootView :
                // The cast is checked first; in any other context a click on the row root is
                // ignored rather than passed to the base class.
                if (context instanceof CtSelfActivity) {
                    CtSelfActivity activity = (CtSelfActivity) context;
                    // The Integer tag on the root view holds the row position. The list view and
                    // row view are passed as null, and the id as 0.
                    activity.onItemLongClick(null, null, ((Integer)
                            view.getTag()).intValue(), 0L);
                }
                break;
            default:
                super.onClick(view);
                break;

        }
    }
}
