package com.vallalia.travelplan.common.db.impl;

import android.content.Context;

/**
 * Name under which the travel-days screen stores the photos it imports into a note's image
 * library; the same rows as ImageLibDao.
 */
public class NoteImageLibDao extends ImageLibDao {

    public NoteImageLibDao(Context context) {
        super(context);
    }
}
