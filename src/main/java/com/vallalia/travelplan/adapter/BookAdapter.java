/*
 * Fills UserPageAdapter's RowHolder views from a PlanItemBean and wires three click targets to the
 * UserInfoActionListener. bindRow sets fresh listeners on every bind, so a recycled row always
 * acts on the book it currently shows.
 */
package com.vallalia.travelplan.adapter;

import android.app.Activity;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.listener.UserInfoActionListener;

/**
 * A traveller's notes and plans: title, comments, likes; a tap opens the note (a smart guide for
 * type 3), the comment count its comments, the like button likes it.
 */
public class BookAdapter extends UserPageAdapter<PlanItemBean> {

    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    protected UserInfoActionListener actionListener;

    public BookAdapter(Activity activity) {
        super(activity);
    }

    public void setActionListener(UserInfoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    void bindRow(final RowHolder holder, final PlanItemBean book) {
        holder.bodyTitle.setText(book.getTitle());
        holder.bodySubTitle.setText(book.getName());
        // The comment count is formatted into the mi_user_note_comments string.
        holder.bodyDesc.setText(activity.getString(R.string.mi_user_note_comments, book.getCommentCount()));
        holder.bodyDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onNoteCommentClick(book);
            }
        });
        holder.bodyFlag.setText(String.valueOf(book.getLikeCount()));
        holder.bodyFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the tapped like view along with the book.
                actionListener.onNoteVoteClick(holder.bodyFlag, book);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Book type 3 goes to onSmartClick; every other type goes to onNoteClick. Both
                // receive the book's id.
                if (book.getBookType() == 3) {
                    actionListener.onSmartClick(book.getId());
                } else {
                    actionListener.onNoteClick(book.getId());
                }
            }
        });
    }
}
