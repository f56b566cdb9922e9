package com.vallalia.travelplan.common.db.base;

import java.io.Serializable;

/**
 * A row kept in the app's local SQLite store: its row id (_id), 0 until it is stored.
 */
public abstract class BaseDbBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int _id;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }
}
