package com.vallalia.travelplan.delegate;

import android.view.View;

/**
 * Taps on the create-guide screen: the header's ad gallery, entries and create buttons, and the
 * note and trip rows (position is the adapter position).
 */
public interface GlCreateClickListener {

    void onHeaderGalleryClick(View v, int position);

    void onHeaderGiftClick(View v, int position);

    void onHeaderGroupClick(View v, int position);

    void onHeaderSmartClick(View v, int position);

    void onHeaderCreateNote(View v, int position);

    void onHeaderCreateComment(View v, int position);

    void onHeaderCreateTrip(View v, int position);

    void onOpenNoteList(View itemView, int position);

    void onOpenNote(View itemView, int position);

    /** The number of notes the user has written, shown over the note rows. */
    int getCreatedNoteCount();
}
