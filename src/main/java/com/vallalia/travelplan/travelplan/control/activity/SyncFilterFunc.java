package com.vallalia.travelplan.travelplan.control.activity;

import java.util.HashMap;

import rx.functions.Func1;

/**
 * Only a book found in the local store (its form carries the id) is sent; otherwise the loading
 * overlay goes away and nothing is requested.
 */
class SyncFilterFunc implements Func1<HashMap<String, Object>, Boolean> {

    private final BkBaseActivity activity;
    private final int type;

    SyncFilterFunc(BkBaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Boolean call(HashMap<String, Object> params) {
        boolean send = params != null && params.containsKey("id");
        if (!send) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.pShowAlphaLoading(false);
                }
            });
        }
        return send;
    }
}
