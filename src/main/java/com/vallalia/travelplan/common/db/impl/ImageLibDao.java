package com.vallalia.travelplan.common.db.impl;

import android.content.Context;

import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;

import java.util.ArrayList;
import java.util.List;

/**
 * The image library of the local notes: the rows of note_element_tbl with imageLib 1, read as
 * NtImageLib.
 */
public class ImageLibDao extends NoteElementDao {

    public ImageLibDao(Context context) {
        super(context);
    }

    @Override
    protected int imageLib() {
        return 1;
    }

    @Override
    protected NoteElement newElement() {
        return new NtImageLib();
    }

    /** The photo (or element) with the row id, read as a library photo; null when there is none. */
    public NtImageLib queryById(int id) {
        return (NtImageLib) findById(id);
    }

    /** The book's library photos. */
    public List<NtImageLib> getByBookId(int book) {
        List<NtImageLib> res = new ArrayList<NtImageLib>();
        for (NoteElement e : queryByBook(book)) {
            res.add((NtImageLib) e);
        }
        return res;
    }
}
