/*
 * Map step of the book fetch chain. It turns a finished TPSimpleGetDelegateDC into the string its
 * get() returns, which the later steps take as the book data.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.travelplan.delegate.dc.TPSimpleGetDelegateDC;

import rx.functions.Func1;

/**
 * Takes the book data out of the finished fetch.
 */
class NoteMainResultFunc implements Func1<TPSimpleGetDelegateDC, String> {

    private final NoteMainActivity activity;

    NoteMainResultFunc(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(TPSimpleGetDelegateDC delegate) {
        return delegate.get();
    }
}
