package com.vallalia.travelplan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks a text field of the correction form as touched once its text changes, so doCommit sends it.
 */
final class EditTextWatcher implements TextWatcher {
    private final PoiCorrectActivity activity;
    private final int viewId;

    EditTextWatcher(PoiCorrectActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.changedPropArray.put(viewId, true);
    }
}
