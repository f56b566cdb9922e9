/*
 * Itinerary comment screen that behaves like CtBookActivity, except that each post task it creates
 * has its from field set to "smart".
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;

import com.vallalia.travelplan.comment.model.CtValue;

/**
 * <p>
 * 智能行程—评论列表。
 *
 */
public class CtTLActivity extends CtBookActivity
{

    /**
     * <p>
     * 智能行程走此评论入口。
     *
     * @param bookId  行程Id
     */
    public static void from(Context context, int bookId)
    {
        startCommentActivity(context, new CtValue(CtTLActivity.class, bookId, -1));
    }


    @Override
    protected void commentPostDelegateDC(int issueCommentType)
    {
        super.commentPostDelegateDC(issueCommentType);
        // Must follow the super call, which creates ctPostDelegateDC.
        ctPostDelegateDC.from = "smart";
    }

}
