package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

/**
 * What TrEnInfoActivity is opened for: the local row (dbId) of the trip and its server book id.
 * Passed in the intent as "intent_serializable_extra".
 */
public class TrEnInfoExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The page TrEnInfoActivity shows: the trip's settings, a new note, or a new scheme.
     */
    public enum TrEnInfoType {
        TRIP_SETTING, TRIP_NOTE, TRIP_SCHEME
    }

    private int dbId;
    private int bookId;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
