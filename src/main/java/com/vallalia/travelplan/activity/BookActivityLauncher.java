package com.vallalia.travelplan.activity;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens the note reader for a plan; the same work as NoteReaderLauncher, under the name some
 * views use.
 */
public class BookActivityLauncher {

    private final NoteReaderLauncher launcher = new NoteReaderLauncher();

    public BookActivityLauncher setPlanItem(PlanItemBean plan) {
        launcher.setPlanItem(plan);
        return this;
    }

    public BookActivityLauncher setFrom(String from) {
        launcher.setFrom(from);
        return this;
    }

    public BookActivityLauncher setItemOrder(int itemOrder) {
        launcher.setItemOrder(itemOrder);
        return this;
    }

    public BookActivityLauncher setListFilter(String listFilter) {
        launcher.setListFilter(listFilter);
        return this;
    }

    public void start(Context context) {
        launcher.start(context);
    }
}
