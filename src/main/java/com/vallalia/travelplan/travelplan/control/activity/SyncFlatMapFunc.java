/*
 * Turns the sync form into the /book/newSync request, returning its observable for a flatMap step
 * of the sync chain.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the form to /book/newSync.
 */
class SyncFlatMapFunc implements Func1<HashMap<String, Object>, Observable<NtNewSyncResult>> {

    private final BkBaseActivity activity;

    SyncFlatMapFunc(BkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<NtNewSyncResult> call(HashMap<String, Object> params) {
        // The form map is passed on unchanged.
        return HttpMethods.NT().postBookNewSync(params);
    }
}
