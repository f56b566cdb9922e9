package com.vallalia.travelplan.trip.view;

import android.text.InputFilter;

/**
 * Keeps a memo at most TrBookElementMemoInputText.MAX_CONTENT_LENGTH characters long.
 */
class InputLengthFilter extends InputFilter.LengthFilter {

    InputLengthFilter() {
        super(TrBookElementMemoInputText.MAX_CONTENT_LENGTH);
    }
}
