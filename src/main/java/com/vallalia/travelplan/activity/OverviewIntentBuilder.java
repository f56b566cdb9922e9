package com.vallalia.travelplan.activity;

import android.support.v4.app.Fragment;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens a plan's overview in the reader from a fragment, with where it was picked from; the same
 * as NoteReaderLauncher.
 */
public class OverviewIntentBuilder {

    private final NoteReaderLauncher launcher = new NoteReaderLauncher();

    public OverviewIntentBuilder plan(PlanItemBean plan) {
        launcher.plan(plan);
        return this;
    }

    public OverviewIntentBuilder from(String from) {
        launcher.from(from);
        return this;
    }

    public void startForResult(Fragment fragment, int requestCode) {
        launcher.startForResult(fragment, requestCode);
    }
}
