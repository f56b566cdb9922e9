package com.vallalia.travelplan.activity;

import rx.functions.Func1;

/**
 * Decodes the book data into the local store (off the main thread); passes the data on when it
 * decoded, null when not.
 */
class NoteMainDecodeFunc implements Func1<String, String> {

    private final NoteMainActivity activity;

    NoteMainDecodeFunc(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(String data) {
        return activity.bProxy.bOnDataDecoding(data) ? data : null;
    }
}
