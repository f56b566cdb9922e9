/*
 * Binds MiLastActivityResult entries into the row holders of the base UserPageAdapter, choosing
 * the texts and the tap action by whether the entry carries a book or a comment. Taps go to the
 * public actionListener field, which the owner assigns directly.
 */
package com.vallalia.travelplan.adapter;

import android.app.Activity;
import android.view.View;

import com.vallalia.travelplan.listener.UserInfoActionListener;
import com.vallalia.travelplan.network.api.result.MiLastActivityResult;

import java.util.List;

/**
 * A traveller's recent activities: a note or plan they wrote, or a comment; a tap opens it.
 */
public class LastActivityAdapter extends UserPageAdapter<MiLastActivityResult> {

    public UserInfoActionListener actionListener;

    public LastActivityAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<MiLastActivityResult> list) {
        // Delegates to the base class's two-argument setData with its flag set to true.
        setData(list, true);
    }

    @Override
    void bindRow(RowHolder holder, final MiLastActivityResult activity) {
        if (activity.book != null) {
            holder.bodyTitle.setText(activity.book.getTitle());
            holder.bodySubTitle.setText(activity.book.getName());
            // Cleared so that a recycled row does not keep the text of a comment bound earlier.
            holder.bodyDesc.setText(null);
        } else if (activity.comment != null) {
            // Falls back to the book title when the comment has no POI name.
            holder.bodyTitle.setText(activity.comment.poiName != null ? activity.comment.poiName : activity.comment.bookTitle);
            holder.bodySubTitle.setText(activity.comment.createTime);
            holder.bodyDesc.setText(activity.comment.comment);
        }
        // The flag is hidden on every activity row.
        holder.bodyFlag.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.book != null) {
                    // Book type 3 opens through onSmartClick and every other type through
                    // onNoteClick, both with the book id.
                    if (activity.book.getBookType() == 3) {
                        actionListener.onSmartClick(activity.book.getId());
                    } else {
                        actionListener.onNoteClick(activity.book.getId());
                    }
                } else if (activity.comment != null) {
                    actionListener.onCommentNoteRely(activity.comment);
                }
            }
        });
    }
}
