/*
 * Error action for the like request: any failure shows the no-network toast through the
 * application context, whatever the throwable is.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;

import rx.functions.Action1;

/**
 * The like could not be sent.
 */
class LikeErrorAction implements Action1<Throwable> {

    private final BkBaseActivity activity;

    LikeErrorAction(BkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        ToastUtil.show(activity.getApplicationContext(), R.string.atom_gl_ntNoNetwork);
    }
}
