package com.vallalia.travelplan.holder;

import android.view.View;

/**
 * A row of the user's note list: its edit button or the row itself was tapped.
 */
public interface NoteListCallback {

    void onBodyEditClick(View view, int position);

    void onBodyItemClick(View view, int position);
}
