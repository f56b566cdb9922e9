package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;

import rx.functions.Action1;

/**
 * The sync failed; the local copy keeps its pending change for the next try.
 */
class SyncErrorAction implements Action1<Throwable> {

    private final BkBaseActivity activity;
    private final int type;

    SyncErrorAction(BkBaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void call(Throwable throwable) {
        activity.pShowAlphaLoading(false);
        ToastUtil.show(activity.getApplicationContext(), R.string.atom_gl_ntNoNetwork);
    }
}
