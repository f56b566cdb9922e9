package com.vallalia.travelplan.activity;

import android.widget.EditText;

import rx.functions.Func1;

/**
 * 100 ms after the search page resumed: the keyword field to put the keyboard on.
 */
public class DestSearchAdvanceTimerFunc implements Func1<Long, EditText> {
    private final DestSearchAdvanceActivity activity;

    public DestSearchAdvanceTimerFunc(DestSearchAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public EditText call(Long tick) {
        return activity.destSearchSuggestKeyword;
    }
}
