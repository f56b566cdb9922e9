/*
 * A tap on the span opens the reply screen for a comment known only by its id. The value and the
 * comment objects both carry that id and nothing else. The link text is drawn without its usual
 * underline.
 */
package com.vallalia.travelplan.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vallalia.travelplan.comment.control.activity.CtReplyActivity;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;

/**
 * The place comment a photo belongs to: opens the comment with its replies.
 */
public class CommentClickSpan extends ClickableSpan {
    private final MtDetailsGalleryActivity activity;
    private final int commentId;

    public CommentClickSpan(MtDetailsGalleryActivity activity, int commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View widget) {
        // No other field is filled, so the reply screen gets the id alone on both objects.
        CtValue value = new CtValue();
        value.id = commentId;
        CtComment comment = new CtComment();
        comment.id = commentId;
        CtReplyActivity.from(activity, value, comment);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
