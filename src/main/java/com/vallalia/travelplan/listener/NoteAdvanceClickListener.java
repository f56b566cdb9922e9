package com.vallalia.travelplan.listener;

import android.view.View;

import com.vallalia.travelplan.model.NoteElement;

/**
 * Told by the note catalog when one of its entries is tapped; true when the reader scrolled to
 * it (the catalog then closes).
 */
public interface NoteAdvanceClickListener {

    boolean onContentItemClick(View view, int elementPosition, NoteElement element);
}
