/*
 * Handles the keyboard action on the tag input: text that is not blank is added through
 * addCurrentTag, and blank text is ignored.
 */
package com.vallalia.travelplan.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the tag input adds the typed tag.
 */
class TagEditorActionListener implements TextView.OnEditorActionListener {

    private final MiAddTagActivity activity;

    TagEditorActionListener(MiAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Text made only of spaces counts as empty, so "  " adds nothing.
        if (v.getText().toString().trim().length() > 0) {
            activity.addCurrentTag();
        }
        // Returns true even when nothing is added, so the action is always consumed.
        return true;
    }
}
