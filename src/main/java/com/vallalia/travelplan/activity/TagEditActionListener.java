package com.vallalia.travelplan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Ends renaming a tag: a valid new name is shown in place of the old one (and saved with "done");
 * an invalid one keeps the old name.
 */
class TagEditActionListener implements TextView.OnEditorActionListener {

    private final MiAddTagActivity activity;
    private final EditText tagEdit;
    private final String oldTag;
    private final TextView tagText;

    TagEditActionListener(MiAddTagActivity activity, EditText tagEdit, String oldTag, TextView tagText) {
        this.activity = activity;
        this.tagEdit = tagEdit;
        this.oldTag = oldTag;
        this.tagText = tagText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String newTag = tagEdit.getText().toString().replace(" ", "");
        if (newTag.equals(oldTag) || !activity.validateTag(newTag)) {
            tagEdit.setText(oldTag);
        } else {
            tagText.setText(newTag);
        }
        tagEdit.setVisibility(View.GONE);
        tagText.setVisibility(View.VISIBLE);
        return true;
    }
}
