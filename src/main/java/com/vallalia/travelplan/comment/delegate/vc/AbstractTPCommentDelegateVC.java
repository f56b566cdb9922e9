/*
 * A base for binders that fill one comment row's views. Each public setter looks up its child view
 * by id and skips it if the layout lacks it, so one binder can serve several row layouts.
 * Subclasses decide the variable parts through the abstract hooks: whether the poi area shows,
 * which divider a position uses, whether the reply button shows, the comment text and per-screen
 * extras. The held context is needed for string lookups until release() clears it.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public abstract class AbstractTPCommentDelegateVC implements Releasable {
    /**
     * Used for string resources in setCommentReplyText and in subclasses; cleared by release().
     */
    protected Context context;

    public AbstractTPCommentDelegateVC(final Context context) {
        this.context = context;
    }

    /**
     * 是否是坑评论类型的view
     *
     * @param comment
     * @param position
     * @return
     */
    protected abstract boolean isPoiElementComment(TPDataComment comment, int position);

    /**
     * 回复评论view是否是分隔线样式
     *
     * @param position
     * @return
     */
    protected abstract boolean isReplySplitLane(int position);

    /**
     * 是否显示回复文本
     *
     * @return
     */
    protected abstract boolean isVisibleReplyText();

    @Override
    public void release() {
        context = null;
    }

    /**
     * 设置评论内容
     *
     * @param view
     * @param comment
     */
    public abstract void setCommentContent(View view, TPDataComment comment);

    /**
     * 设置评论日期
     *
     * @param view
     * @param commentTime
     */
    public void setCommentDate(final View view, final long commentTime) {
        // Shows a two-digit year and 24-hour time, and does nothing if the layout has no date
        // view.
        final TextView date = (TextView) view.findViewById(R.id.yCommentDate);
        if (date != null)
            date.setText(DateUtils.format(commentTime, "yy-MM-dd HH:mm"));
    }

    /**
     * 展示评论回复按钮
     *
     * @param convertView
     * @param comment
     * @param position
     * @return
     */
    public boolean setCommentReplyText(final View convertView, final TPDataComment comment, final int position) {
        final TextView replyText = (TextView) convertView.findViewById(R.id.yCommentReply);
        if (replyText != null) {
            // A positive reply count is formatted into the count label; zero shows the plain reply
            // label.
            if (comment.getReplyCount() > 0) {
                replyText.setText(context.getString(R.string.tp_comment_reply_count, comment.getReplyCount()));
            } else {
                replyText.setText(context.getString(R.string.tp_comment_reply));
            }
            replyText.setVisibility(isVisibleReplyText() ? View.VISIBLE : View.GONE);
            // The row position is stored as the view tag.
            replyText.setTag(position);
        }
        // Returns the hook's answer even when the layout has no reply view.
        return isVisibleReplyText();
    }

    /**
     * 是否展示分隔线样式
     *
     * @param view
     * @param position
     */
    public void setCommentSplitLane(final View view, final int position) {
        // Exactly one of the two dividers is visible: the reply divider when the hook says true,
        // otherwise the default one.
        final boolean isReplySplitLane = isReplySplitLane(position);
        // ====== commentDivider ======
        final View reply_line = view.findViewById(R.id.yCommentReplyDivider);
        if (reply_line != null)
            reply_line.setVisibility(isReplySplitLane ? View.VISIBLE : View.GONE);
        final View default_line = view.findViewById(R.id.yCommentDivider);
        if (default_line != null)
            default_line.setVisibility(isReplySplitLane ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置坑评论view
     *
     * @param convertView
     * @param position
     * @param comment
     * @return
     */
    public boolean setPoiElementLayout(final View convertView, final int position, final TPDataComment comment) {
        // setPoiTypeName and setPoiName only run when the hook allows the area, and setPoiName's
        // return value can still hide it.
        boolean visible = isPoiElementComment(comment, position);
        if (visible) {
            setPoiTypeName(convertView, comment);
            visible &= setPoiName(convertView, position, comment);
        }
        final View container = convertView.findViewById(R.id.yCommentPoiContainer);
        if (container != null) {
            // Collapses the area by setting its height to 0 rather than changing visibility. The
            // cast requires the container to sit in a RelativeLayout.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.height = visible ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
            container.setLayoutParams(params);
        }
        return visible;
    }

    /**
     * 设置poi name
     *
     * @param convertView
     * @param position
     * @param comment
     * @return 是否显示poi区域
     */
    protected abstract boolean setPoiName(View convertView, int position, TPDataComment comment);

    /**
     * 设置poi type name
     *
     * @param convertView
     * @param comment
     */
    protected abstract void setPoiTypeName(View convertView, TPDataComment comment);

    /**
     * 定制化
     *
     * @param view
     * @param position
     * @param comment
     */
    public abstract void setSpecific(View view, int position, TPDataComment comment);

    /**
     * 设置用户名称
     *
     * @param view
     * @param userName
     */
    public void setUserName(final View view, final String userName) {
        final TextView user = (TextView) view.findViewById(R.id.yCommentUser);
        // An empty name leaves the view's current text, so a recycled row keeps the earlier row's
        // name.
        if (user != null && !StringUtil.isEmpty(userName))
            user.setText(userName);
    }
}
