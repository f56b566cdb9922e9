package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.CtData;

/**
 * What the note comment detail page shows: the comment.
 */
public class ParrotNoteDetailParam {

    public final CtData parent;

    public ParrotNoteDetailParam(CtData parent) {
        this.parent = parent;
    }
}
