package com.vallalia.travelplan.common.view;

import android.text.InputFilter;

/**
 * Keeps the text of an input at most max characters long.
 */
class InputLengthFilter extends InputFilter.LengthFilter {

    InputLengthFilter(int max) {
        super(max);
    }
}
