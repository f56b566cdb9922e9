package com.vallalia.travelplan.activity;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens a plan of a list in the reader, with where it was picked from; the same as
 * NoteReaderLauncher.
 */
public class PlanIntentBuilder {

    private final NoteReaderLauncher launcher = new NoteReaderLauncher();

    public PlanIntentBuilder plan(PlanItemBean plan) {
        launcher.plan(plan);
        return this;
    }

    public PlanIntentBuilder from(String from) {
        launcher.from(from);
        return this;
    }

    public PlanIntentBuilder itemOrder(int itemOrder) {
        launcher.itemOrder(itemOrder);
        return this;
    }

    public PlanIntentBuilder listFilter(String listFilter) {
        launcher.listFilter(listFilter);
        return this;
    }

    public void start(Context context) {
        launcher.start(context);
    }
}
