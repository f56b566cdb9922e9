package com.vallalia.travelplan.travelplan.control.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.network.api.result.CommentListResult;

/**
 * The book screen a BkBaseActivity drives (its proxyHandle): told of each step of opening the
 * book online or offline and of the load's outcome. The element lists also report their clicks,
 * drags and the pinned element to it; a screen without such a list keeps the empty answers.
 */
public interface BkActivityCallback {

    void bOnCreate(Bundle savedInstanceState);

    void bOpenOnline();

    /** The book's offline json, or null. */
    String bOpenOffline();

    /** Parses the book json; false when there is nothing to show. */
    boolean bOnDataDecoding(String data);

    void bOnDataCompleted(boolean flag);

    void bOnDataEmpty();

    void bOnDataError();

    void bOnDataResourceNotFound();

    void bOnLogin();

    void bOnDataIsCollected(int collected);

    /** The book's comment, like and view counts. */
    void bOnDataCounts(CommentListResult counts);

    default void onStartDrag(RecyclerView.ViewHolder holder) {
    }

    default void onEndDrag(RecyclerView.ViewHolder holder) {
    }

    default void onNoteTitleClick(View v, int position) {
    }

    default void onNoteTagClick(View v, int position) {
    }

    default void nOnDayTitleClick(NoteElement element, int position) {
    }

    default void onPoiTitleClick(View v, int position) {
    }

    default void onPoiMemoClick(View v, int position) {
    }

    default void onPoiImageClick(View v, int position) {
    }

    default void onNoteUserAvatarClick(View v, int position) {
    }

    default void onDayRouteClick(View v, int position) {
    }

    default void onNoteCoverClick(View v, int position) {
    }

    default void onPoiAppendImageClick(View v, int position) {
    }

    default void onPoiImageMemoClick(View v, int position) {
    }

    default void onImageLibDeleteImage(int position) {
    }

    default void onHeaderSmallTravellerClick(View v, int position) {
    }

    default void onNoteMentionClick(View v, int position) {
    }

    default void onPoiVideoClick(View v, int position) {
    }

    default void onPoiImageVoteClick(View v, int position) {
    }

    default void onPoiImageCommentClick(View v, int position) {
    }

    default boolean onContentItemClick(View v, int position, NoteElement element) {
        return false;
    }

    /** The element to pin at the list's top for the given position, or null. */
    default NoteElement onPinChanged(int position) {
        return null;
    }
}
