package com.vallalia.travelplan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Suggests tags for the text being typed; an emptied input shows the user's own tags again.
 */
class TagTextWatcher implements TextWatcher {

    private final MiAddTagActivity activity;

    TagTextWatcher(MiAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (keyword.length() > 0) {
            activity.loadSuggestTags(keyword);
        } else {
            activity.adapter.setData(null);
        }
    }
}
