/*
 * Binds CtData comments into UserPageAdapter rows and sends taps to the public actionListener. The
 * listener must be set before any tap, because the handlers don't check it for null. Title taps
 * and row taps each choose their target from poiId, bookType and albumName, tested in a fixed
 * order.
 */
package com.vallalia.travelplan.adapter;

import android.app.Activity;
import android.view.View;

import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.fragment.CtSinglePoiFragment;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.listener.UserInfoActionListener;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * A traveller's comments: place, text and likes; a tap on the place, note or album opens it, on the text opens
 * the comment with its replies (a note comment opens its reply page), the like button likes it.
 */
public class CommentAdapter extends UserPageAdapter<CtData> {

    public UserInfoActionListener actionListener;

    public CommentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    void bindRow(final RowHolder holder, final CtData comment) {
        // The title is the first non-null of place name, book title, album name and city name. A
        // comment with no poiName but with a bookTitle shows the book title even when albumName is
        // set.
        holder.bodyTitle.setText(comment.poiName != null ? comment.poiName : comment.bookTitle != null ? comment.bookTitle
                : comment.albumName != null ? comment.albumName : comment.cityName);
        holder.bodySubTitle.setText(comment.createTime);
        holder.bodyDesc.setText(comment.comment);
        holder.bodyFlag.setText(String.valueOf(comment.likeCnt));
        holder.bodyFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCommentVote(holder.bodyFlag, comment);
            }
        });
        holder.bodyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order decides the target. A poiId above 0 wins over everything else. A type 3
                // book goes to the smart guide before albumName is tested. An album opens a
                // PoiValue built from elementId with PoiFeatureFragment as its clazz. Anything
                // left is opened as a note by bookId.
                if (comment.poiId > 0) {
                    actionListener.onCommentClick(new PoiValue(comment.poiId));
                } else if (comment.bookType == 3) {
                    actionListener.onSmartClick(comment.bookId);
                } else if (comment.albumName != null) {
                    PoiValue album = new PoiValue(comment.elementId);
                    album.clazz = PoiFeatureFragment.class;
                    actionListener.onCommentClick(album);
                } else {
                    actionListener.onNoteClick(comment.bookId);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.poiId > 0) {
                    // A place comment opens CtSinglePoiFragment with the comment's id and -1.
                    // Every other comment goes to onCommentNoteRely.
                    actionListener.onCommentContentClick(new CtValue(CtSinglePoiFragment.class, comment.id, -1), comment);
                } else {
                    actionListener.onCommentNoteRely(comment);
                }
            }
        });
    }
}
