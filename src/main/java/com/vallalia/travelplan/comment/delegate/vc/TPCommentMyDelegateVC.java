/*
 * Binds rows of the user's own comment list. It narrows the poi area to certain subtypes, hides
 * the reply button, prefixes replies with the addressee's name, and through setSpecific fills a
 * source line saying where the comment belongs. The source text comes from comparing the signed-in
 * user's id with the comment's owner and main owner ids.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPCommentMyDelegateVC extends TPCommentPullDelegateVC {

    public TPCommentMyDelegateVC(final Context context) {
        super(context);
    }

    @Override
    protected boolean isPoiElementComment(final TPDataComment comment, final int position) {
        // 只有以下子类型的评论才显示坑区域
        boolean visible = super.isPoiElementComment(comment, position);

        // The area stays visible only if the parent hook allows it and the subtype is 10301 to
        // 10304, 10306, 10307 or 10309; for example, 10305 and 10308 hide it.
        if (visible) {
            final int subType = comment.getSubType();
            visible &= (subType >= 10301 && subType <= 10304)
                    || (subType == 10306) || (subType == 10307)
                    || (subType == 10309);
        }
        return visible;
    }

    @Override
    protected boolean isVisibleReplyText() {
        // Always false, so setCommentReplyText hides the reply view and returns false.
        return false;
    }

    @Override
    public void setCommentContent(final View convertView, final TPDataComment comment) {
        final TextView comments = (TextView) convertView.findViewById(R.id.yCommentContent);
        if (comments != null) {
            // A reply with a known owner name is shown through the reply-to format with that name
            // and the text; otherwise only the comment text is shown.
            if (comment.getSourceComment() != null && !StringUtil.isEmpty(comment.getOwnerName())) {
                comments.setText(context.getString(R.string.tp_comment_reply_to_sb, comment.getOwnerName(),
                        comment.getComment()));
            } else
                comments.setText(comment.getComment());
        }
    }

    protected void setCommentResource(final TextView textView, final TPDataComment comment) {
        // The signed-in user's id is compared with ownerId and mainOwnerId below.
        final UserInfo userInfo = UserManager.getInstance().getUserInfo(context);
        // Cleared first so a recycled view never keeps an earlier row's source line.
        textView.setText(null);
        // Three cases: a non-empty source comment (a reply), an empty one, and none at all.
        if (comment.getSourceComment() != null) {
            if (comment.getSourceComment().length() > 0) {
                // Subtypes 10354 and 10355 always take the other-person wording here, even on the
                // user's own comment.
                if (comment.getOwnerId() != null && userInfo.getUserId().equals(comment.getOwnerId())
                        && comment.getBookTitle() != null && comment.getSubType() != 10354
                        && comment.getSubType() != 10355) { // 回复我自己评论
                    textView.setText(context.getResources().getString(R.string.my_comment_from_myplan,
                            comment.getBookTitle()));
                } else { // 回复其他人评论
                    // Names the original author and quotes the source comment.
                    textView.setText(context.getResources().getString(R.string.my_comment_from_other,
                            comment.getOwnerName(), comment.getSourceComment()));
                }
            } else {
                // When this test fails, nothing is set and the view stays empty.
                if (!userInfo.getUserId().equals(comment.getOwnerId()) && comment.getMainOwnerId() != null
                        && userInfo.getUserId().equals(comment.getMainOwnerId()) && comment.getBookTitle() != null
                        && comment.getSubType() != 10354
                        && comment.getSubType() != 10355) { // 别人评论我的行程
                    textView.setText(context.getResources().getString(R.string.my_comment_from_myplan,
                            comment.getBookTitle()));
                }
            }
        } else {
            // Without a source comment, the book title is the only thing shown, and it is shown
            // whenever it exists.
            if (comment.getBookTitle() != null) {
                textView.setText(context.getResources().getString(R.string.my_comment_from_myplan,
                        comment.getBookTitle()));
            }
        }
    }

    @Override
    public void setSpecific(final View convertView, final int position, final TPDataComment comment) {
        final TextView show_title = (TextView) convertView.findViewById(R.id.yCommentResource);
        // Hidden when setCommentResource set no text.
        if (show_title != null) {
            setCommentResource(show_title, comment);
            // The text is null when setCommentResource matched no case, and TextUtils.isEmpty
            // treats null as empty.
            show_title.setVisibility(TextUtils.isEmpty(show_title.getText()) ? View.GONE : View.VISIBLE);
        }
    }

}
