package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.model.NtSync;

import java.util.HashMap;

import rx.functions.Func1;

/**
 * Builds the /book/newSync form of the open book from the local store; type 1 keeps the note a
 * draft, 0 issues it.
 */
class SyncStartFunc implements Func1<Integer, HashMap<String, Object>> {

    private final BkBaseActivity activity;

    SyncStartFunc(BkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public HashMap<String, Object> call(Integer type) {
        NtSync sync = new NtSync(type);
        sync.from(activity.getApplicationContext(), activity.book);
        return sync.map();
    }
}
