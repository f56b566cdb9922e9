package com.vallalia.travelplan.activity;

import android.view.View;

/**
 * A long press on an added tag turns it into an input to rename it.
 */
class TagLongClickListener implements View.OnLongClickListener {

    private final MiAddTagActivity activity;
    private final View tagView;

    TagLongClickListener(MiAddTagActivity activity, View tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.addEditTextListener(tagView);
        return true;
    }
}
